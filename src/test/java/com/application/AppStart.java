/*
 * Runs the app once end to end and reports what it shows. Manager 1 is signed in with team and
 * designation lists and the dashboard is opened via the splash screen. After the rows load, it
 * prints the title, tabs, chosen filters and each row's text, and draws the window to
 * target/dashboard.png.
 */
package com.application;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.application.ui.activity.ManagerDashboardActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: signs in manager 1 with teams to filter by, opens the app from its launcher against
 * the dashboard API stand-in, prints what the dashboard shows and saves target/dashboard.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHarness {
    @Test
    public void start() throws Exception {
        // Unlike the harness default, this module JSON carries Team and Designation arrays, which
        // supply the dashboard's filter values.
        signIn("1", MODULES + ",\"Team\":[\"North\",\"South\"],\"Designation\":[\"Executive\",\"Trainee\"]}");
        ManagerDashboardActivity dashboard = startApp();
        // Waits for both the first load and for the designation filter to read "Executive".
        waitFor(() -> dashboard.adapter.getItemCount() > 1 && "Executive".equals(dashboard.designation));
        // Rows exist as child views only after layout, so this second wait keeps the loop below
        // from printing fewer rows than the adapter holds.
        waitFor(() -> dashboard.recyclerView.getChildCount() == dashboard.adapter.getItemCount());
        System.out.println("Title: " + ((TextView) dashboard.findViewById(R.id.title)).getText());
        for (int i = 0; i < dashboard.tabLayout.getTabCount(); i++) {
            System.out.println("Tab: " + dashboard.tabLayout.getTabAt(i).getText());
        }
        System.out.println("Filters: team " + dashboard.team + ", designation " + dashboard.designation);
        for (int i = 0; i < dashboard.recyclerView.getChildCount(); i++) {
            View row = dashboard.recyclerView.getChildAt(i);
            // text2 may be absent, in which case only text1 is printed.
            TextView second = row.findViewById(android.R.id.text2);
            System.out.println("Row: " + ((TextView) row.findViewById(android.R.id.text1)).getText()
                    + (second == null ? "" : " | " + second.getText()));
        }
        View root = dashboard.getWindow().getDecorView();
        // NATIVE graphics mode on the class lets draw produce real pixels; the bitmap takes the
        // decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under target in the working directory Maven runs
        // the test from.
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/dashboard.png");
    }
}
