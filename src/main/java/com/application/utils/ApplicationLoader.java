/*
 * Process-wide entry point. onCreate stores the Application in a static field and builds one
 * PrefsStore, which screens reach through getInstance().getPreferences().
 */
package com.application.utils;

import android.app.Application;

import unnamed.PrefsStore;

public class ApplicationLoader extends Application {
    private static ApplicationLoader instance;
    private PrefsStore preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = new PrefsStore(this);
    }

    public static ApplicationLoader getInstance() {
        // Null until Application.onCreate has run.
        return instance;
    }

    public PrefsStore getPreferences() {
        return preferences;
    }
}
