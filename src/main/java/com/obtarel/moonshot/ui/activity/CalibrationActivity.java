/*
 * Calibration: the user picks categories, then sub-categories, then keywords; each step is a
 * fragment that shows the next one in R.id.base_container, and the keyword step starts
 * CalibrationLoadingActivity and finishes this one. Started with "restart" = true from the
 * settings, it first shows the calibration-redo screen. Back steps back through the picks.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;

import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

public class CalibrationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            boolean restart = extras != null && extras.getBoolean("restart", false);
            PageDispatcher.showFragment(this, restart ? FragmentType.FRAGMENT_CALIBRATION_RESTART
                    : FragmentType.FRAGMENT_CALIBRATION_SELECT_CATEGORY, extras);
        }
    }

    @Override
    public void onBackPressed() {
        // The first step is the last back stack entry: popping it would leave the screen empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
