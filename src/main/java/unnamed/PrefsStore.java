/*
 * Reads, writes and clears string values in one private SharedPreferences file, logging each read
 * and write. The instance getters read the employee id and module data by passing the held context
 * to the static getString.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.application.ui.activity.SplashActivity;

public class PrefsStore
{
  public static final String TAG = "ds";
  /**
   * The file name is the package-style string with its dots removed.
   */
  public static final String PREFS_NAME = "in.demo.sample".replace(".","");

  private final Context context;

  public PrefsStore(Context context) {
    this.context = context;
  }

  /**
   * The signed-in employee, as stored by sign-in under "EmployeeID".
   */
  public String getEmployeeId() {
    // Returns an empty string when nothing is stored or the preferences cannot be read.
    return getString(context, "EmployeeID");
  }

  /**
   * The signed-in employee's modules (and teams and designations), as stored under "Modules".
   */
  public String getModulesJson() {
    return getString(context, "Modules");
  }

  public static void clearAll(Context context) {
    SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    SharedPreferences.Editor editor = preferences.edit();
    editor.clear();
    editor.apply();
    editor.commit();
  }

  public static String getString(Context context, String key) {
	  try {
      SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      if (preferences != null) {
        // An absent key yields "", the same as a stored empty string.
        String data = preferences.getString(key, "");
        AppLogger.debug(TAG,key+" ::<GET>:: "+data+" \n\n");
        return data;
      }

      // Preferences unavailable: restart the app from the splash screen
      Intent intent = new Intent(context, SplashActivity.class);
      // Reached only when getSharedPreferences returns null; after launching the splash screen the
      // method still returns "".
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
	    // Any failure, including one from the launch, is printed and the method falls through to
	    // return "".
	    e.printStackTrace();
    }
    return "";
  }

  public static void putString(Context context, String key, String value) {
    try {
      // Logs before writing; exceptions are printed and never rethrown, so callers get no failure
      // signal.
      AppLogger.debug(TAG,key+" ::<SET>:: "+value+" \n\n");
      SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
      editor.putString(key, value);
      editor.apply();
      editor.commit();
    }
    catch (Exception e){
      e.printStackTrace();
    }
  }
}
