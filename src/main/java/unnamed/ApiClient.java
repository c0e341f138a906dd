/*
 * sendRequest optionally shows the shared progress dialog, rewrites the URL and adds any GET
 * query. It then runs the HTTP exchange on the single background thread and posts the outcome to
 * the main looper. The caller's listener must dismiss the dialog itself. One instance per process
 * comes from getInstance.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.application.beans.ResponseListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sends the app's requests to the dashboard API off the main thread and answers on the main
 * thread, one request at a time in the order sent. The system property dashboard.api.base, when
 * set, replaces the API's base address.
 */
public class ApiClient {
    public static final String TAG = "ApiClient";
    public static final String BASE_URL = "https://dashboard.example";
    private static ApiClient instance;
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Synchronized, so two threads asking at once still share one instance and therefore one
     * executor, which keeps requests in order.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * method 0 is GET, with postData's fields as the query string; 1 is POST, with postData as
     * the JSON body. A 2xx answer goes to onSuccessResponse, anything else to onFailureResponse.
     */
    public void sendRequest(Context context, int method, String url, String postData, boolean showProgress,
                            String progressMessage, ResponseListener listener) {
        if (showProgress) {
            Utilities.showProgressDialog(context, progressMessage);
        }
        String base = System.getProperty("dashboard.api.base");
        // Only URLs that start with BASE_URL are rewritten; with the property set to B, BASE_URL +
        // "/api/x" becomes B + "/api/x".
        if (base != null && url.startsWith(BASE_URL)) {
            url = base + url.substring(BASE_URL.length());
        }
        if (method == 0 && postData != null && !postData.isEmpty()) {
            url += "?" + toQuery(postData);
        }
        // The lambda needs an effectively final copy of the rewritten url.
        final String target = url;
        executor.execute(() -> {
            boolean success = false;
            String answer;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                // Any method other than 1 is sent as GET, but only method 0 gets the query string.
                connection.setRequestMethod(method == 1 ? "POST" : "GET");
                if (method == 1) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(postData.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                // Any status outside 200–299, e.g. 404 or 500, takes the failure path and carries
                // the error body.
                success = code >= 200 && code < 300;
                try (InputStream in = success ? connection.getInputStream() : connection.getErrorStream()) {
                    // getErrorStream can be null when the server sent no body, and the answer is
                    // then empty text.
                    answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                AppLogger.logException(TAG, e);
                // A thrown exception also ends in onFailureResponse, with its message as the text,
                // or "null" when it has none.
                answer = String.valueOf(e.getMessage());
            }
            final boolean ok = success;
            final String body = answer;
            // Posting to the main looper lets listeners touch views directly.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ok) {
                    listener.onSuccessResponse(body);
                } else {
                    listener.onFailureResponse(body);
                }
            });
        });
    }

    /**
     * Turns a flat JSON object into URL-encoded key=value pairs joined by &. For example,
     * {"ModuleID":"7","EmployeeID":"A 1"} gives ModuleID=7&EmployeeID=A+1. Every value must be a
     * JSON primitive.
     */
    private static String toQuery(String postData) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(postData).getAsJsonObject().entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(field.getValue().getAsString(), StandardCharsets.UTF_8));
        }
        return query.toString();
    }
}
