/*
 * Checks PrefsStore's string round trip, its result for a missing key, and clearAll.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {
    @Test
    public void putGetAbsentAndClearAll() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.putString(context, "EmployeeID", "42");
        assertEquals("42", PrefsStore.getString(context, "EmployeeID"));
        // Values land in the SharedPreferences file "indemosample", opened with mode 0, which is
        // private to the app.
        assertEquals("42", context.getSharedPreferences("indemosample", 0).getString("EmployeeID", ""));
        // A key that was never written reads as "", not null.
        assertEquals("", PrefsStore.getString(context, "Modules"));

        PrefsStore.clearAll(context);
        assertEquals("", PrefsStore.getString(context, "EmployeeID"));
    }
}
