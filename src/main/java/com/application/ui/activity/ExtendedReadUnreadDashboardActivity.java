/*
 * Screen that fetches one module's broadcast statistics and lists each broadcast as a line of
 * text. onCreate reads the module ID from the Intent, sets the title from the stored modules and
 * binds the rows list to a ListView. It then calls loadStats, which asks the API and rewrites rows
 * in place in a callback that runs on the main thread.
 */
package com.application.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.application.R;
import com.application.beans.ManagerDashboard;
import com.application.beans.MgrDashData;
import com.application.beans.ResponseListener;
import com.application.utils.ApplicationLoader;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.Utilities;

/**
 * Read and unread (In progress and Pending) counts of each broadcast of one module.
 */
public class ExtendedReadUnreadDashboardActivity extends BaseActivity {
    /**
     * Stays "0" when the Intent carries no moduleId extra.
     */
    public String moduleId = "0";
    public final ArrayList<String> rows = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extended_read_unread_dashboard);
        initBaseActivity();
        if (getIntent().hasExtra("moduleId")) {
            moduleId = getIntent().getStringExtra("moduleId");
        }
        TextView title = findViewById(R.id.title);
        title.setText(Utilities.getModuleName(moduleId));
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
        // The adapter wraps the rows list itself, so the callbacks only change rows and call
        // notifyDataSetChanged; the adapter must exist before loadStats runs.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ListView list = findViewById(R.id.stats_list);
        list.setAdapter(adapter);
        loadStats();
    }

    public void loadStats() {
        String employeeId = ApplicationLoader.getInstance().getPreferences().getEmployeeId();
        JsonObject postData = new JsonObject();
        postData.addProperty("ModuleID", moduleId);
        postData.addProperty("EmployeeID", employeeId);
        // Method 0 is GET, so ModuleID and EmployeeID go into both the path and the query string;
        // e.g. module 7 and employee A1 give .../broadcast-stats/7/A1?ModuleID=7&EmployeeID=A1.
        String url = ApiClient.BASE_URL + "/api/managerdashboard/broadcast-stats/" + moduleId + "/" + employeeId;
        ApiClient.getInstance().sendRequest(this, 0, url, postData.toString(), true, "Loading...", new ResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // The progress dialog that sendRequest showed is dismissed here and in
                // onFailureResponse, because ApiClient never dismisses it.
                Utilities.dismissProgressDialog();
                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                ManagerDashboard page = new ManagerDashboard();
                if (json.has("data") && json.get("data").isJsonObject()) {
                    page.dataSetter(json.getAsJsonObject("data"));
                }
                rows.clear();
                for (MgrDashData item : page.getBroadcasts()) {
                    // Unread is the sum of the two counts; e.g. Read "4", InProgress "2" and
                    // Pending "3" give a second line of "Read 4 · Unread 5". Both counts must be
                    // integer text.
                    int unread = Integer.parseInt(item.getmInProgress()) + Integer.parseInt(item.getmPending());
                    rows.add(item.getmTitle() + "\nRead " + item.getmRead() + " · Unread " + unread);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailureResponse(String failureReason) {
                Utilities.dismissProgressDialog();
                // A failure replaces all rows with a single line: the message field of a JSON
                // error body, or else the raw text.
                rows.clear();
                rows.add(Utilities.getErrorMessage(failureReason));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
