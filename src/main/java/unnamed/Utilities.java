/*
 * Static helpers shared by the screens. They cover the one progress dialog that sendRequest opens
 * and the callbacks close, lookups in the stored modules JSON, message extraction from API
 * answers, and null-tolerant reads of JSON fields.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.application.utils.ApplicationLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Utilities {
    /**
     * Only one dialog is tracked, so a dismiss from any screen closes whichever dialog is showing.
     */
    private static ProgressDialog progressDialog;

    /**
     * Shows one progress dialog at a time; a new one replaces the one still showing.
     */
    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * The ModuleClientName of the stored module with this id, or "" when there is none.
     */
    public static String getModuleName(String moduleId) {
        try {
            JsonElement stored = JsonParser.parseString(ApplicationLoader.getInstance().getPreferences().getModulesJson());
            // The stored value may be either a bare array of modules or an object that holds them
            // under "Modules".
            JsonArray modules = stored.isJsonArray() ? stored.getAsJsonArray()
                    : stored.getAsJsonObject().getAsJsonArray("Modules");
            for (JsonElement module : modules) {
                // IDs compare as text, so a stored number 7 matches moduleId "7".
                if (getString(module.getAsJsonObject(), "ModuleID").equals(moduleId)) {
                    return getString(module.getAsJsonObject(), "ModuleClientName");
                }
            }
        } catch (Exception e) {
            // Any parse or shape failure is logged, and the lookup falls back to "".
            AppLogger.logException("Utilities", e);
        }
        return "";
    }

    public static String getErrorMessage(String reason) {
        return getMessage(reason);
    }

    public static String getSuccessMessage(String response) {
        return getMessage(response);
    }

    /**
     * The "message" of a JSON answer, else the text itself.
     */
    private static String getMessage(String text) {
        try {
            // For example, {"message":"Bad request"} gives "Bad request", while plain text such as
            // "timeout" fails the object check and comes back as it is.
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            if (json.has("message")) {
                return json.get("message").getAsString();
            }
        } catch (Exception ignored) {
            // Not a JSON object: the text is the message.
        }
        return text;
    }

    /**
     * Makes a text read as an action.
     */
    public static void styleTextView(TextView textView) {
        // Keeps the current typeface family and only adds bold.
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }

    /**
     * The key's value as text; "" when it is absent or null.
     */
    public static String getString(JsonObject json, String key) {
        // Numbers and booleans come back in text form, e.g. 12 as "12".
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
