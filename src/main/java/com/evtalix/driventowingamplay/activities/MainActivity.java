/*
 * Hosts the main layout and stores itself in a static field on every creation, so fragments can
 * start activities through launch, which hands the intent straight to startActivity.
 */
package com.evtalix.driventowingamplay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evtalix.driventowingamplay.R;

public class MainActivity extends AppCompatActivity {

    /**
     * The running MainActivity; the fragments start activities through it.
     */
    public static MainActivity activityLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityLauncher = this;
        setContentView(R.layout.activity_main);
    }

    public void launch(Intent intent) {
        startActivity(intent);
    }
}
