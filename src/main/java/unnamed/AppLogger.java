/*
 * Thin wrappers over Android's Log; an exception with no message is logged as "null".
 */
package unnamed;

import android.util.Log;

public class AppLogger {
    public static void logException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
