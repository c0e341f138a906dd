/*
 * Gives the app's Robolectric tests a shared setup. Before each test a local DashboardServer is
 * started, its base URL is put in the "dashboard.api.base" system property, and manager 1 is
 * signed in with the default modules. After each test the progress dialog is dismissed and the
 * server is stopped. Tests then call startApp to launch through the splash screen and waitFor to
 * pump the main looper until the network answers have landed.
 */
package com.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.application.ui.activity.ManagerDashboardActivity;
import com.application.ui.activity.SplashActivity;

import dashboard.DashboardServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsStore;
import unnamed.Utilities;

/**
 * The host's part for the app's tests and start: the dashboard API stand-in on loopback, the
 * preferences that sign-in writes, and a main looper that runs until the answers have come.
 */
public abstract class AppHarness {
    /**
     * Four modules with priorities 1 to 4, of which Archive (ModuleID 8) is hidden. The outer
     * object is left unclosed so a test can append keys such as "Team" before adding the closing
     * brace.
     */
    public static final String MODULES = "{\"Modules\":["
            + "{\"ModuleID\":\"5\",\"ModuleClientName\":\"Course\",\"IsHidden\":\"0\",\"Priority\":\"1\"},"
            + "{\"ModuleID\":\"7\",\"ModuleClientName\":\"Quiz\",\"IsHidden\":\"0\",\"Priority\":\"2\"},"
            + "{\"ModuleID\":\"9\",\"ModuleClientName\":\"Poll\",\"IsHidden\":\"0\",\"Priority\":\"3\"},"
            + "{\"ModuleID\":\"8\",\"ModuleClientName\":\"Archive\",\"IsHidden\":\"1\",\"Priority\":\"4\"}]";

    public DashboardServer server;

    @Before
    public void startServer() throws Exception {
        server = DashboardServer.start();
        // This must be set before any activity is built, since it is what points the app at this
        // server's port.
        System.setProperty("dashboard.api.base", server.baseUrl());
        signIn("1", MODULES + "}");
    }

    @After
    public void stopServer() {
        // Runs before the server stops, so a dialog left showing by one test does not outlive it.
        Utilities.dismissProgressDialog();
        server.stop();
    }

    /**
     * Writes the two preferences the app reads as the signed-in user; calling it again mid-test
     * changes who the next request is made for.
     */
    public static void signIn(String employeeId, String modules) {
        PrefsStore.putString(RuntimeEnvironment.getApplication(), "EmployeeID", employeeId);
        PrefsStore.putString(RuntimeEnvironment.getApplication(), "Modules", modules);
    }

    /** Starts the app from its launcher and returns the dashboard it opens. */
    public static ManagerDashboardActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dashboard is built from the intent the splash started, so whatever extras the splash
        // put on it reach the dashboard.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(ManagerDashboardActivity.class, next).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds. Each pass sleeps 5 ms so other threads can deliver answers,
        // then advances the main looper's clock by 20 ms so the callbacks posted to it run.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
