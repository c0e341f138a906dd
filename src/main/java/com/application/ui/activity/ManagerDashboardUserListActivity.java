/*
 * Lists the employees for one broadcast, split into action tabs: Completed, In Progress for
 * courses only, and Pending. It can also send a reminder to everyone in the loaded list. The
 * broadcast comes from a Parcelable "object" extra, and the team and designation filters come from
 * extras. onCreate reads extras before binding views because the title uses that data, and builds
 * the tabs before the adapter. setupAdapter then performs the first load with actionName "Read",
 * which matches the first tab. After that, each tab selection sets actionName and reloads through
 * loadUsers into the shared users list.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.MgrDashData;
import com.application.beans.MgtDashUserList;
import com.application.beans.ResponseListener;
import com.application.utils.ApplicationLoader;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import unnamed.ActivityUtils;
import unnamed.ApiClient;
import unnamed.AppLogger;
import unnamed.BaseActivity;
import unnamed.ManagerDashboardUserAdapter;
import unnamed.Utilities;

public class ManagerDashboardUserListActivity extends BaseActivity {
    public static final String TAG = ManagerDashboardUserListActivity.class.getSimpleName();

    /**
     * Broadcast taken from the intent. Later calls dereference it without a null check, so the
     * "object" extra is required.
     */
    public MgrDashData data;
    public ImageView backButton;
    public AppCompatTextView subtitleView;
    public RecyclerView recyclerView;
    public ManagerDashboardUserAdapter adapter;
    public TabLayout tabLayout;
    public ArrayList<MgtDashUserList> users = new ArrayList<>();
    /**
     * Holds the selected tab's tag; it starts as "Read" so the first load matches the initially
     * selected Completed tab.
     */
    public String actionName = "Read";

    public String team = "";
    public String designation = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_dashboard_user_list);
        readIntentExtras();
        bindViews();
        setupTabs();
        setupLayoutManager();
        setupAdapterAndLoad();
    }

    /**
     * Requests the employees for the current module, broadcast and actionName, with the filters
     * passed in from the previous screen. The action name is also the last URL segment.
     */
    public final void loadUsers() {
        JsonObject postData = new JsonObject();
        try {
            postData.addProperty("ModuleID", data.getmModuleID());
            postData.addProperty("BroadcastID", data.getmBroadcastID());
            postData.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getEmployeeId());
            postData.addProperty("ActionName", actionName);
            postData.addProperty("Team", team);
            postData.addProperty("Designation", designation);
        } catch (Exception e) {
            AppLogger.logException(TAG, e);
        }

        String url = "https://dashboard.example/api/managerdashboard/employee-activity/"
                + data.getmModuleID() + "/" + data.getmBroadcastID() + "/" + ApplicationLoader.getInstance().getPreferences().getEmployeeId() + "/" + actionName;
        ApiClient.getInstance().sendRequest(this, 0, url, postData.toString(), true, "Loading...", new ResponseListener() {

            @Override
            public void onFailureResponse(String failureReason) {
                Utilities.dismissProgressDialog();
                String message = Utilities.getErrorMessage(failureReason);
                Toast.makeText(ManagerDashboardUserListActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                // On failure the list is cleared by populating from an empty array, so a previous
                // tab's users do not stay on screen.
                populateUsers(new JsonArray());
            }

            @Override
            public void onSuccessResponse(String responseData) {

                Utilities.dismissProgressDialog();
                JsonObject jsonObj = new JsonParser().parse(responseData).getAsJsonObject();
                JsonArray arrData = new JsonArray();

                // A missing, null or non-array "data" value yields an empty list.
                if (jsonObj.has("data") && !jsonObj.get("data").isJsonNull() && jsonObj.get("data").isJsonArray()) {
                    arrData = jsonObj.get("data").getAsJsonArray();
                }
                populateUsers(arrData);

            }
        });
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("object")) {
                data = intent.getParcelableExtra("object");
            }

            if (intent.hasExtra("Team")) {
                team = intent.getStringExtra("Team");
            }

            if (intent.hasExtra("Designation")) {
                designation = intent.getStringExtra("Designation");
            }

        }
    }

    public final void bindViews() {
        AppCompatTextView title = findViewById(R.id.title);
        title.setText(data.getmTitle());

        subtitleView = findViewById(R.id.subtitle_view);
        // A single space is the idle subtitle; setupTabs swaps it for "Remind All" only on the
        // Pending tab.
        subtitleView.setText(" ");
        Utilities.styleTextView(subtitleView);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.user_list_tab_layout);
        recyclerView = findViewById(R.id.user_list_recycler_view);
    }

    /**
     * Builds the request body as JSON text by hand and inserts the IDs unquoted inside brackets.
     * The text is then parsed through JSONObject before sending, so malformed text throws, is
     * logged, and nothing is sent.
     */
    public void sendReminder(String selectedUsers) {

        StringBuilder postData = new StringBuilder();

        postData.append("{")
                .append("\"EmployeeID\":").append(ApplicationLoader.getInstance().getPreferences().getEmployeeId() + ",")
                .append("\"ModuleID\":").append(data.getmModuleID() + ",")
                .append("\"BroadcastID\":").append(data.getmBroadcastID() + ",");

        // Without explicit users, everyone in the current list is reminded
        if (TextUtils.isEmpty(selectedUsers)) {

            // For example, loaded users with IDs 12 and 34 produce "12,34", so the body ends with
            // "EmployeeIDs":[12,34]. An empty list produces [].
            ArrayList employeeIDs = new ArrayList();
            for (int i = 0; i < this.users.size(); i++) {
                MgtDashUserList item = this.users.get(i);
                employeeIDs.add(item.getEmployeeID());
            }
            selectedUsers = StringUtils.join(employeeIDs.toArray(), ",");
        }

        postData.append("\"EmployeeIDs\":").append("[" + selectedUsers + "]}");

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(postData.toString());

            String url = "https://dashboard.example/api/notifications/send-remainder";
            ApiClient.getInstance().sendRequest(this, 1, url, jsonObject.toString(),
                    true, "Loading...", new ResponseListener() {
                        @Override
                        public void onFailureResponse(String failureReason) {
                            Utilities.dismissProgressDialog();
                            String message = Utilities.getErrorMessage(failureReason);
                            ActivityUtils.showError(ManagerDashboardUserListActivity.this, message);
                        }

                        @Override
                        public void onSuccessResponse(String response) {
                            Utilities.dismissProgressDialog();
                            String message = Utilities.getSuccessMessage(response) + "";
                            Toast.makeText(ManagerDashboardUserListActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (Exception e) {
            AppLogger.logException(TAG, e);
        }

    }

    /**
     * Replaces the users list in place, then passes it to the adapter along with actionName.
     * sendReminder later reads this same list, so "Remind All" targets whatever tab was loaded
     * last.
     */
    public final void populateUsers(JsonArray jarray) {
        users.clear();
        for (int i = 0; i < jarray.size(); i++) {
            MgtDashUserList user = new MgtDashUserList();
            user.dataSetter(jarray.get(i).getAsJsonObject());
            users.add(user);
        }
        adapter.setUsers(users, actionName);
    }

    /**
     * Only delegates to setupAdapter, which also triggers the first load.
     */
    public final void setupAdapterAndLoad() {
        setupAdapter();
    }

    public final void setupLayoutManager() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Each tab's tag is the action name sent to the server. The first tab added is auto-selected
     * before the listener is registered, so that selection triggers no load of its own.
     */
    public final void setupTabs() {
        try {
            TabLayout.Tab readTab = tabLayout.newTab();
            readTab.setText("Completed");
            readTab.setTag("Read");
            tabLayout.addTab(readTab);

            // Only modules named "Course" (case-insensitive) get the In Progress tab, so Pending
            // sits at position 1 or 2 depending on the module.
            if (data.getmModuleName().equalsIgnoreCase("Course")) {
                TabLayout.Tab inProgressTab = tabLayout.newTab();
                inProgressTab.setText("In Progress");
                inProgressTab.setTag("InProgress");
                tabLayout.addTab(inProgressTab);
            }

            TabLayout.Tab pendingTab = tabLayout.newTab();
            pendingTab.setText("Pending");
            pendingTab.setTag("Pending");
            tabLayout.addTab(pendingTab);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab selectedTab) {
                    TabLayout.Tab tab = tabLayout.getTabAt(selectedTab.getPosition());
                    if (tab != null) {
                        actionName = tab.getTag() + "";
                    }

                    // The reminder action is attached only on the Pending tab and removed on the
                    // others, so a tap elsewhere does nothing.
                    if (actionName.equalsIgnoreCase("pending")) {
                        subtitleView.setText("Remind All");
                        subtitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendReminder("");
                            }
                        });
                    } else {
                        subtitleView.setText(" ");
                        subtitleView.setOnClickListener(null);
                    }

                    // Reloads after actionName and the subtitle are updated, so the request and
                    // the adapter use the new tab's action.
                    loadUsers();
                }
            });
        } catch (Exception e) {
            AppLogger.logException(TAG, e);
        }
    }

    public void setupAdapter() {
        adapter = new ManagerDashboardUserAdapter(this);
        recyclerView.setAdapter(adapter);
        loadUsers();
    }

}
