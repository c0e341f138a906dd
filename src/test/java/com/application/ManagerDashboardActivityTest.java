/*
 * Drives ManagerDashboardActivity against the harness's server. Module tabs follow priority and
 * skip hidden modules, and a "Load older" row pages in more broadcasts. Pull-to-refresh returns to
 * the first page, and a team filter or tab change reloads the list. An empty module swaps the list
 * for an empty layout, and the Next button opens ExtendedReadUnreadDashboardActivity for the given
 * module.
 */
package com.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.ui.activity.ExtendedReadUnreadDashboardActivity;
import com.application.ui.activity.ManagerDashboardActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagerDashboardActivityTest extends AppHarness {

    /** The text of a row of a RecyclerView, "" until it is laid out. */
    static String row(RecyclerView list, int position, int textId) {
        // findViewHolderForAdapterPosition returns null for positions not yet bound, so returning
        // "" lets waitFor keep polling instead of throwing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }

    @Test
    public void startShowsVisibleModulesPagesOlderRefreshesAndGoesBack() throws Exception {
        ManagerDashboardActivity dashboard = startApp();
        // The first page fills positions 0 to 5 with "Load older" last, six items in all.
        waitFor(() -> row(dashboard.recyclerView, 5, android.R.id.text1).equals("Load older"));
        // Archive is hidden, leaving Course, Quiz and Poll in priority order, so Poll is tab 2.
        assertEquals(3, dashboard.tabLayout.getTabCount());
        assertEquals("Poll", dashboard.tabLayout.getTabAt(2).getText());
        assertEquals("Year ahead", row(dashboard.recyclerView, 0, android.R.id.text1));
        assertEquals("Read 1 · In progress 2 · Pending 1", row(dashboard.recyclerView, 0, android.R.id.text2));

        // Tapping the paging row fetches older broadcasts, and the item count goes from 6 to 8.
        dashboard.recyclerView.findViewHolderForAdapterPosition(5).itemView.performClick();
        waitFor(() -> row(dashboard.recyclerView, 6, android.R.id.text1).equals("Safety basics"));
        assertEquals(8, dashboard.adapter.getItemCount());

        // The listener sits in SwipeRefreshLayout's private mListener field. Calling it through
        // reflection acts as a pull gesture, and a rename of that field in the library would break
        // this test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(dashboard.swipeRefreshLayout)).onRefresh();
        // Refresh drops the paged-in items, so the count returns to 6.
        waitFor(() -> dashboard.adapter.getItemCount() == 6);

        dashboard.backButton.performClick();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void tabsAndTeamFilterReloadAndEmptyModuleShowsEmptyLayout() throws Exception {
        // Quiz's priority moves from 2 to 9, so the tabs read Course, Poll, Quiz and Quiz becomes
        // tab 2.
        signIn("1", MODULES.replace("\"Priority\":\"2\"", "\"Priority\":\"9\"") + ",\"Team\":[\"North\",\"South\"]}");
        ManagerDashboardActivity dashboard = startApp();
        assertEquals("Quiz", dashboard.tabLayout.getTabAt(2).getText());
        waitFor(() -> row(dashboard.recyclerView, 0, android.R.id.text2).equals("Read 1 · In progress 2 · Pending 1"));
        // No team is chosen at first, and the first row shows the unfiltered counts 1, 2, 1.
        assertEquals("", dashboard.team);

        // Selecting spinner entry 2 reloads the list, and the first row's counts drop to 0, 0, 1.
        dashboard.teamSpinner.setSelection(2);
        waitFor(() -> row(dashboard.recyclerView, 0, android.R.id.text2).equals("Read 0 · In progress 0 · Pending 1"));

        dashboard.tabLayout.getTabAt(1).select();
        // Poll has no broadcasts, so the list container is hidden and the empty layout is shown
        // with the dashboard's name in its title.
        waitFor(() -> dashboard.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dashboard.swipeRefreshLayout.getVisibility());
        assertEquals("No posts in Manager Dashboard", dashboard.emptyTitleView.getText().toString());

        dashboard.tabLayout.getTabAt(2).select();
        waitFor(() -> dashboard.swipeRefreshLayout.getVisibility() == View.VISIBLE);
        // Returning to a module with rows brings the list back, here with two items.
        assertEquals(2, dashboard.adapter.getItemCount());
    }

    @Test
    public void nextOpensTheModulesReadUnreadCounts() throws Exception {
        // Opened directly rather than via the splash, with isShowNext asking for the Next button
        // and moduleId 7, which MODULES names Quiz.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerDashboardActivity.class)
                .putExtra("isShowNext", true).putExtra("moduleId", "7");
        ManagerDashboardActivity dashboard = Robolectric.buildActivity(ManagerDashboardActivity.class, intent).setup().get();
        assertEquals("Quiz", ((TextView) dashboard.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, dashboard.nextButton.getVisibility());

        dashboard.nextButton.performClick();
        // Next finishes the dashboard and starts the extended activity for the same module, whose
        // title is also Quiz.
        assertTrue(dashboard.isFinishing());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ExtendedReadUnreadDashboardActivity.class.getName(), next.getComponent().getClassName());
        ExtendedReadUnreadDashboardActivity extended =
                Robolectric.buildActivity(ExtendedReadUnreadDashboardActivity.class, next).setup().get();
        assertEquals("Quiz", ((TextView) extended.findViewById(R.id.title)).getText().toString());
        waitFor(() -> extended.rows.size() == 1);
        // Each entry joins the broadcast title and its read and unread counts with a newline.
        assertEquals("Weekly quiz\nRead 2 · Unread 2", extended.rows.get(0));
        assertEquals(1, ((ListView) extended.findViewById(R.id.stats_list)).getCount());
    }
}
