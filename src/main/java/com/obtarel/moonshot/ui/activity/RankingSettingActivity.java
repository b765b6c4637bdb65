/*
 * Hosts the ranking setting fragment under a toolbar whose home arrow and back key both hand
 * control to that fragment. The fragment is added only on first creation, with no arguments.
 * navigateBack is the only exit path, so closing the screen depends on
 * RankingSettingFragment.onBackPressed.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.fragment.RankingSettingFragment;
import com.hackadoll.R;

public class RankingSettingActivity extends BaseActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_setting);

        ButterKnife.inject(this);

        setSupportActionBar(toolbar);

        if (savedInstanceState == null) {
            PageDispatcher.showFragment(this, FragmentType.FRAGMENT_RANKING_SETTING, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Get Current ActionBar
        ActionBar actionbar = getSupportActionBar();

        // turn off the home display option
        actionbar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

        // Passing DISPLAY_SHOW_HOME as the mask clears only that flag. The title and up flags are
        // then enabled one at a time.
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);

        // Set title
        actionbar.setTitle(getString(R.string.ac_title_ranking_setting));

        // app icon in action bar clickable; add back arrow
        actionbar.setHomeButtonEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_ac_back_white);


        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home is routed to navigateBack, and super still runs and supplies the return value.
            case android.R.id.home:
                navigateBack();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Does not call super.onBackPressed, so leaving the screen is left to the fragment.
        navigateBack();
    }

    private void navigateBack() {
        Fragment f = PageDispatcher.findFragment(this, FragmentType.FRAGMENT_RANKING_SETTING);
        // When the fragment is missing or of another type, nothing happens and the screen stays
        // open.
        if (f != null && f instanceof RankingSettingFragment) {
            ((RankingSettingFragment) f).onBackPressed();
        }
    }
}
