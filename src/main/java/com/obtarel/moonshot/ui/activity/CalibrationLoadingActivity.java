/*
 * Shows CalibrationLoadingFragment with the launch extras (CALIBRATION_TASTE_VECTOR). The fragment
 * sends the calibration result, then opens Home and finishes this screen.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;

import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

public class CalibrationLoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        if (savedInstanceState == null) {
            PageDispatcher.showFragment(this, FragmentType.FRAGMENT_CALIBRATION_LOADING, getIntent().getExtras());
        }
    }

    @Override
    public void onBackPressed() {
        // The result is being sent; the fragment leaves this screen when it is done.
    }
}
