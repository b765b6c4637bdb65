/*
 * Hosts the present detail fragment in the article detail layout, with the toolbar as action bar.
 * The fragment is added only on first creation, with the intent extras. The in-layout notification
 * is shown while the activity is resumed, and back presses go to the fragment when it handles
 * them.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.common.ui.listener.OnBackButtonPressedListener;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

public class PresentDetailActivity extends BaseActivity {

    RelativeLayout mainLayout;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        ButterKnife.inject(this);

        setSupportActionBar(toolbar);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            PageDispatcher.showFragment(this, FragmentType.FRAGMENT_PRESENT_DETAIL, bundle);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Shown before super.onResume and dismissed after super.onPause, pairing each resume with
        // a pause.
        showInLayoutNotification(mainLayout);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissInLayoutNotification();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // When the fragment implements the listener, it alone handles back and the default back
        // behavior does not run.
        Fragment f = PageDispatcher.findFragment(this, FragmentType.FRAGMENT_PRESENT_DETAIL);
        if (f != null && f instanceof OnBackButtonPressedListener) {
            ((OnBackButtonPressedListener) f).onBackButtonPressed();
        } else {
            super.onBackPressed();
        }
    }
}
