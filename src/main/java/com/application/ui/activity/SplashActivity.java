/*
 * Starts ManagerDashboardActivity with the app name as its "title" extra and finishes at once,
 * without showing a layout.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.application.R;

import unnamed.BaseActivity;

/**
 * The launcher: opens the manager dashboard under the app's name.
 */
public class SplashActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ManagerDashboardActivity.class);
        intent.putExtra("title", getString(R.string.app_name));
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the dashboard does not
        // return here.
        finish();
    }
}
