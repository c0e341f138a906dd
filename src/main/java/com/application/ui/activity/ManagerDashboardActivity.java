/*
 * Shows a manager's broadcast statistics for each visible module as tabs above a list, optionally
 * filtered by team and designation lists read from stored module JSON. onCreate reads the intent
 * extras first, because the toolbar title uses them. It then binds views before the layout
 * manager, adapter and module loading, because those steps use the fields that binding fills.
 * loadModules builds the tabs and fires the first fetch, and setupListeners then wires refresh and
 * the spinners. Every fetch goes through fetchStats, whose response is merged into the adapter by
 * populateDashboard, which then updates the empty state.
 */
package com.application.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.ManagerDashboard;
import com.application.beans.MgrDashData;
import com.application.beans.ModuleTag;
import com.application.beans.ResponseListener;
import com.application.utils.ApplicationLoader;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.ActivityUtils;
import unnamed.ApiClient;
import unnamed.AppLogger;
import unnamed.BaseActivity;
import unnamed.ManagerDashboardAdapter;
import unnamed.Utilities;

public class ManagerDashboardActivity extends BaseActivity {
    public static final String TAG = ManagerDashboardActivity.class.getSimpleName();

    /**
     * Visible modules in tab order; index i here matches tab position i, which onTabSelected
     * relies on.
     */
    public ArrayList<ModuleTag> moduleTags = new ArrayList<>();
    public RecyclerView recyclerView;
    public ManagerDashboardAdapter adapter;
    public TabLayout tabLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Spinner teamSpinner;
    public Spinner designationSpinner;

    public Toolbar toolbar;
    public ImageView backButton;
    /**
     * Set from the "isShowNext" extra and read by setupToolbar to show or hide the next button.
     */
    public Boolean showNext = false;
    public AppCompatTextView nextButton;
    public String title = "";
    /**
     * Defaults to "0" when no "moduleId" extra is given; used to look up a fallback title and
     * passed on by the next button.
     */
    public String moduleId = "0";

    /**
     * Current filters sent with every fetch; an empty string means no filter, and the spinner
     * listeners overwrite them.
     */
    public String team = "";
    public String designation = "";
    /**
     * Filled from the stored "Designation" and "Team" arrays; a spinner and its listener exist
     * only when its list is non-empty.
     */
    public ArrayList<String> designations = new ArrayList<>();
    public ArrayList<String> teams = new ArrayList<>();
    public AppCompatTextView emptyTitleView;
    public AppCompatTextView emptyMessageView;
    public AppCompatButton actionButton;
    public FrameLayout emptyLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_dashboard);
        initBaseActivity();
        readIntentExtras();
        setupToolbar();
        bindViews();
        setupLayoutManager();
        setupAdapter();
        loadModules();
        setupListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Finishes explicitly after the default handling and applies the exit animation, so the back
     * button in the toolbar takes the same path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        ActivityUtils.applyExitTransition(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts the module, employee, timestamp, paging direction and current filters, with the
     * timestamp under both "Timestamp" and "TimeStamp". An empty timestamp requests the first
     * page; a non-empty one requests the page after or before it. The flag passed to sendRequest
     * after the body is true for first-page loads and false for older pages.
     */
    public final void fetchStats(String modID, String timestamp, boolean isOlderData) {

        JsonObject postData = new JsonObject();
        try {
            postData.addProperty("ModuleID", modID);
            postData.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getEmployeeId());
            postData.addProperty("Timestamp", timestamp);
            postData.addProperty("TimeStamp", timestamp);
            postData.addProperty("Type", isOlderData ? "older" : "");
            postData.addProperty("Team", team);
            postData.addProperty("Designation", designation);
        } catch (Exception e) {
            AppLogger.logException(TAG, e);
        }


        String url = "https://dashboard.example/api/managerdashboard/broadcast-stats/" + modID + "/" + ApplicationLoader.getInstance().getPreferences().getEmployeeId();
        // Paged requests carry the timestamp and the paging direction
        if (!TextUtils.isEmpty(timestamp)) {
            // For example, timestamp "1700" with isOlderData true appends "/1700/older", and with
            // isOlderData false appends "/1700/newer".
            url += "/" + timestamp + "/" + (!isOlderData ? "newer" : "older");
        }
        ApiClient.getInstance().sendRequest(this, 0, url, postData.toString(), !isOlderData, "Loading...", new ResponseListener() {

            @Override
            public void onFailureResponse(String failureReason) {
                Utilities.dismissProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                // A failed older-page request leaves the current list in place; only a failed
                // first-page load switches to the empty layout.
                if (!isOlderData) {
                    updateEmptyState(0);
                }
            }

            @Override
            public void onSuccessResponse(String responseData) {

                Utilities.dismissProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                JsonObject jsonObj = new JsonParser().parse(responseData).getAsJsonObject();
                JsonObject jdata = new JsonObject();

                // A missing, null or non-object "data" value leaves jdata as an empty object,
                // which is still handed to populateDashboard.
                if (jsonObj.has("data") && !jsonObj.get("data").isJsonNull() && jsonObj.get("data").isJsonObject()) {
                    jdata = jsonObj.get("data").getAsJsonObject();
                }

                populateDashboard(jdata, isOlderData);
            }
        });

    }

    /**
     * Any exception while reading extras is logged, and the defaults stay in place.
     */
    public final void readIntentExtras() {

        try {
            showNext = getIntent().getBooleanExtra("isShowNext", false);
            if (getIntent().hasExtra("moduleId")) {
                moduleId = getIntent().getStringExtra("moduleId");
            }

            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
            }

        } catch (Exception e) {
            AppLogger.logException(TAG, e);
        }

    }

    public final void setupToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            AppCompatTextView titleView = findViewById(R.id.title);
            backButton = findViewById(R.id.back_button);

            // An explicit title extra wins; otherwise the name is looked up from moduleId, which
            // is "0" when no extra was given.
            String titleText = !TextUtils.isEmpty(title) ? title : Utilities.getModuleName(moduleId);
            titleView.setText(titleText);
            titleView.setTextColor(getResources().getColor(R.color.color_white));
            setSupportActionBar(toolbar);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            nextButton = findViewById(R.id.next_button);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the read/unread dashboard for the same module and finishes this
                    // screen, so going back from there does not return here.
                    Intent intent = new Intent(ManagerDashboardActivity.this, ExtendedReadUnreadDashboardActivity.class);
                    intent.putExtra("moduleId", moduleId);
                    ManagerDashboardActivity.this.startActivity(intent);
                    ActivityUtils.applyEnterTransition(ManagerDashboardActivity.this);
                    ManagerDashboardActivity.this.finish();
                }
            });

            if (showNext) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppLogger.logException(TAG, e);
        }
    }

    public final void bindViews() {
        tabLayout = findViewById(R.id.tab_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        teamSpinner = findViewById(R.id.team_spinner);
        designationSpinner = findViewById(R.id.designation_spinner);
        emptyTitleView = findViewById(R.id.empty_title_view);
        emptyMessageView = findViewById(R.id.empty_message_view);
        actionButton = findViewById(R.id.action_button);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    /**
     * Requests the page older than dataItem's timestamp for the selected tab, whose tag holds its
     * module id. With no tab selected, getTabAt returns null and the exception is caught and
     * logged without a fetch.
     */
    public void refreshSelectedTab(MgrDashData dataItem, boolean isFromErrorOccurred) {
        try {
            fetchStats(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag() + "", dataItem.getmUnixTimestamp(), true);
        } catch (Exception e) {
            AppLogger.logException(TAG, e);
        }
    }

    /**
     * Counts below 2 show the empty layout: 0 or 1 hides the list and shows "no posts in" plus the
     * screen title, while 2 or more shows the list. The action button is hidden in both branches.
     */
    public void updateEmptyState(int itemCount) {

        try {

            if (itemCount < 2) {
                swipeRefreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                String titleText = !TextUtils.isEmpty(title) ? title : Utilities.getModuleName(moduleId);
                emptyTitleView.setText(getResources().getString(R.string.no_posts_in) + " " + titleText);
                emptyMessageView.setText("This section is empty!");
            } else {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppLogger.logException(TAG, e);
        }
    }

    /**
     * Parses the JSON into a ManagerDashboard and hands it to the adapter together with the paging
     * direction. The adapter's resulting item count then decides between the list and the empty
     * layout.
     */
    public final void populateDashboard(JsonObject jobj, boolean isOlderData) {

        try {
            ManagerDashboard data = new ManagerDashboard();
            data.dataSetter(jobj);
            adapter.addData(data, isOlderData);
            adapter.notifyDataSetChanged();

            updateEmptyState(adapter.getItemCount());
        } catch (Exception e) {
            AppLogger.logException(TAG, e);
        }
    }

    /**
     * Runs after setupLayoutManager and before loadModules, because loadModules can fetch
     * immediately and the response callback calls adapter.
     */
    public final void setupAdapter() {
        adapter = new ManagerDashboardAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void setupLayoutManager() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * The stored modules JSON may be a bare array of modules or an object with "Modules",
     * "Designation" and "Team" keys. An empty or missing string becomes "{}", which produces no
     * tabs and no fetch.
     */
    public final void loadModules() {
        tabLayout.removeAllTabs();
        moduleTags.clear();
        String jsonString = ApplicationLoader.getInstance().getPreferences().getModulesJson();
        if (TextUtils.isEmpty(jsonString)) {
            jsonString = "{}";
        }

        JsonArray jsonArray = new JsonArray();
        JsonElement element = new JsonParser().parse(jsonString);

        if (element.isJsonArray()) {
            jsonArray = element.getAsJsonArray();
        } else if (element.isJsonObject()) {
            JsonObject joInner = element.getAsJsonObject();
            if (joInner.has("Modules") && !joInner.get("Modules").isJsonNull()) {
                jsonArray = joInner.get("Modules").getAsJsonArray();
            }

            if (joInner.has("Designation")) {
                // Concatenating a JSON null with "" gives the text "null", so that case is skipped
                // rather than handed to Gson.
                String designationsJson = joInner.get("Designation") + "";
                if (!designationsJson.equals("null")) {
                    designations = new Gson().fromJson(designationsJson, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }
            }

            if (designations.size() > 0) {
                designationSpinner.setVisibility(View.VISIBLE);
                String[] spinnerArray = new String[designations.size()];
                spinnerArray = designations.toArray(spinnerArray);
                ArrayAdapter spinnerArrayAdapter = new ManagerDashboardActivity.StyledSpinnerAdapter(this,
                        spinnerArray);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                designationSpinner.setAdapter(spinnerArrayAdapter);
            }

            if (joInner.has("Team")) {
                String teamJson = joInner.get("Team") + "";
                if (!teamJson.equals("null")) {
                    // A placeholder is prepended, so stored ["A","B"] becomes ["Select
                    // Team","A","B"], and index 0 maps to no team filter.
                    teams.clear();
                    teams.add("Select Team");
                    teams.addAll(new Gson().<ArrayList<String>>fromJson(teamJson, new TypeToken<ArrayList<String>>() {
                    }.getType()));
                }
            }
            if (teams.size() > 0) {
                teamSpinner.setVisibility(View.VISIBLE);
                String[] spinnerArray = new String[teams.size()];
                spinnerArray = teams.toArray(spinnerArray);
                ArrayAdapter spinnerArrayAdapter = new ManagerDashboardActivity.StyledSpinnerAdapter(this,
                        spinnerArray);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                teamSpinner.setAdapter(spinnerArrayAdapter);
            }


        }

        for (int i = 0; i < jsonArray.size(); i++) {
            ModuleTag moduleTag = new ModuleTag(jsonArray.get(i).getAsJsonObject());

            // Only modules whose hidden flag is exactly "0" (case-insensitive) get a tab.
            if (moduleTag.getIsHidden().equalsIgnoreCase("0")) {
                moduleTags.add(moduleTag);
            }
        }

        // Sorts by priority as integers, so "2" comes before "10", which a string comparison would
        // reverse. A non-numeric priority throws NumberFormatException here.
        Collections.sort(moduleTags, new Comparator<ModuleTag>() {
            @Override
            public int compare(ModuleTag lhs, ModuleTag rhs) {
                return Integer.compare(Integer.parseInt(lhs.getPriority()), Integer.parseInt(rhs.getPriority()));
            }
        });

        // Each tab carries its module id as tag
        for (int i = 0; i < moduleTags.size(); i++) {
            // TabLayout selects the first tab it receives. No listener is registered yet, so that
            // selection does not fetch on its own.
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(moduleTags.get(i).getModuleClientName());
            tab.setTag(moduleTags.get(i).getModuleID());
            tabLayout.addTab(tab);
        }

        // Registered after the tabs are added, so it fires only on later user selections, not on
        // the automatic first selection.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int nPosition = tab.getPosition();
                ModuleTag currentModule = moduleTags.get(nPosition);
                fetchStats(currentModule.getModuleID(), "", false);
            }
        });

        // Explicitly loads the first module, because the automatic first-tab selection happened
        // before the listener existed.
        if (moduleTags.size() > 0) {
            fetchStats(moduleTags.get(0).getModuleID(), "", false);
        }
    }

    /**
     * Pull-to-refresh and both spinners reload the first page of the selected tab. The selected
     * tab's tag is its module id. Spinner listeners are attached only when their lists are
     * non-empty. A Spinner reports its initial selection after layout, so attaching a listener
     * also sets the filter to the first entry and triggers a fetch. The team list's first entry
     * is "Select Team", which filters by no team.
     */
    public final void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // The tag is the module id set in loadModules, and the request asks for the
                    // first page without a timestamp.
                    String moduleId = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag() + "";
                    fetchStats(moduleId, "", false);
                } catch (Exception e) {
                    AppLogger.logException(TAG, e);
                }
            }
        });

        if (teams.size() > 0) {
            teamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    try {
                        team = i == 0 ? "" : teamSpinner.getItemAtPosition(i) + "";
                        String moduleId = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag() + "";
                        fetchStats(moduleId, "", false);
                    } catch (Exception e) {
                        AppLogger.logException(TAG, e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        if (designations.size() > 0) {
            designationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // Designations have no placeholder, so every position, including 0, sets a
                        // real filter value.
                        designation = designationSpinner.getItemAtPosition(i) + "";
                        String moduleId = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag() + "";
                        fetchStats(moduleId, "", false);
                    } catch (Exception e) {
                        AppLogger.logException(TAG, e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Array adapter that gives spinners a grey 13.5sp label with small pixel padding, in both the
     * closed view and the dropdown rows.
     */
    public static class StyledSpinnerAdapter<T> extends ArrayAdapter<T> {
        public Context context;

        public StyledSpinnerAdapter(Context context, T[] tArray) {
            super(context, android.R.layout.simple_spinner_item, tArray);
            this.context = context;
        }

        @Override
        public TextView getView(int position, View convertView, ViewGroup parent) {
            // The cast relies on simple_spinner_item having a TextView as its root view.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setPadding(10, 7, 0, 7);
            view.setTextSize(13.5f);
            view.setTextColor(ContextCompat.getColor(context, R.color.color_grey_900));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            // The dropdown layout is looked up through android.R.id.text1 rather than cast, and
            // gets the same styling as getView.
            TextView tv = view.findViewById(android.R.id.text1);
            tv.setPadding(10, 7, 0, 7);
            tv.setTextSize(13.5f);
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_grey_900));
            return view;
        }
    }
}
