/*
 * Tests the employee list for one broadcast, which opens when a dashboard row is tapped. Each tab
 * loads its own employees, and one broadcast has three tabs while a Quiz broadcast has two. A
 * failed load empties the list and shows a toast. On the Pending tab the "Remind All" subtitle
 * posts a reminder for the listed employees, or shows an alert without any request when there are
 * none.
 */
package com.application;

import static com.application.ManagerDashboardActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.application.ui.activity.ManagerDashboardActivity;
import com.application.ui.activity.ManagerDashboardUserListActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ManagerDashboardUserAdapter;

@RunWith(RobolectricTestRunner.class)
public class ManagerDashboardUserListActivityTest extends AppHarness {

    /** Taps the dashboard's row of the broadcast at position and opens the user list it asks for. */
    static ManagerDashboardUserListActivity openUserList(int position) throws Exception {
        ManagerDashboardActivity dashboard = startApp();
        // Waits until the row is bound; findViewHolderForAdapterPosition below would return null
        // before that.
        waitFor(() -> !row(dashboard.recyclerView, position, android.R.id.text1).isEmpty());
        dashboard.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The user list is built from the intent the tap started, so it receives whatever the row
        // put on that intent.
        return Robolectric.buildActivity(ManagerDashboardUserListActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    static List<String> names(ManagerDashboardUserListActivity list) {
        // Employee names in adapter order; the tests compare whole lists, so the order matters.
        return list.users.stream().map(user -> user.getName()).collect(Collectors.toList());
    }

    @Test
    public void tabsLoadTheirEmployeesAndAFailedLoadClearsTheList() throws Exception {
        ManagerDashboardUserListActivity list = openUserList(0);
        ManagerDashboardUserAdapter adapter = list.adapter;
        assertEquals("Year ahead", ((TextView) list.findViewById(R.id.title)).getText().toString());
        // This broadcast has three tabs; compare the two a Quiz broadcast gets in the next test.
        assertEquals(3, list.tabLayout.getTabCount());
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals(List.of("Karan Shah"), names(list));

        list.tabLayout.getTabAt(1).select();
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(List.of("Ravi Kumar", "Meena Iyer"), names(list));

        // Changing EmployeeID while the list is open makes the next tab load ask for employee 99,
        // which the server rejects. The adapter is then cleared and the error is shown as a toast.
        signIn("99", MODULES + "}");
        list.tabLayout.getTabAt(2).select();
        waitFor(() -> adapter.getItemCount() == 0);
        assertEquals("Unknown employee 99", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyCourseBroadcastsHaveAnInProgressTab() throws Exception {
        // Adding IsHidden 1 to the Course entry hides that module, so row 0 becomes the Quiz
        // broadcast "Weekly quiz".
        signIn("1", MODULES.replace("\"Priority\":\"1\"", "\"Priority\":\"1\",\"IsHidden\":\"1\"") + "}");
        ManagerDashboardUserListActivity list = openUserList(0);
        assertEquals("Weekly quiz", ((TextView) list.findViewById(R.id.title)).getText().toString());
        // Without an in-progress tab there are two tabs, and Pending moves to index 1.
        assertEquals(2, list.tabLayout.getTabCount());
        assertEquals("Pending", list.tabLayout.getTabAt(1).getText());
    }

    @Test
    public void remindAllSendsTheReminderAndAnEmptyListShowsTheError() throws Exception {
        ManagerDashboardUserListActivity list = openUserList(0);
        list.tabLayout.getTabAt(2).select();
        waitFor(() -> names(list).equals(List.of("Divya Nair")));
        // On the Pending tab the subtitle becomes the Remind All action.
        assertEquals("Remind All", list.subtitleView.getText().toString());
        list.subtitleView.performClick();
        waitFor(() -> "Reminder sent to 1 employees".equals(ShadowToast.getTextOfLatestToast()));
        // The recorded body holds the manager, module and broadcast ids plus the ids of the listed
        // employees, here the single id 5.
        assertEquals("{\"EmployeeID\":1,\"ModuleID\":5,\"BroadcastID\":107,\"EmployeeIDs\":[5]}",
                server.reminders.get(0).toString());

        // Row 3 is a broadcast whose Pending tab is empty, which gives the no-one-to-remind case.
        ManagerDashboardUserListActivity allRead = openUserList(3);
        waitFor(() -> allRead.adapter.getItemCount() == 4);
        allRead.tabLayout.getTabAt(2).select();
        // Checking actionName as well keeps the wait from passing on a count of 0 seen before the
        // Pending tab took over.
        waitFor(() -> allRead.actionName.equals("Pending") && allRead.adapter.getItemCount() == 0);
        allRead.subtitleView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No employees to remind", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Still one request, because the empty list only raised the dialog.
        assertEquals(1, server.reminders.size());
    }
}
