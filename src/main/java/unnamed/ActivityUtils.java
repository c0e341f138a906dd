/*
 * Shared screen helpers: slide animations for opening and closing screens, and a plain error
 * dialog.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class ActivityUtils {
    /**
     * Takes effect only when called right after startActivity or finish; the new screen slides in
     * from the left while the old one fades out.
     */
    public static void applyEnterTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void applyExitTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    public static void showError(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
