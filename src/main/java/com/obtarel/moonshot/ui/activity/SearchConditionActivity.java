/*
 * Shows the search condition fragment under a toolbar with a back arrow. It also acts as a
 * DialogInterface dismiss listener and forwards each dismissal to that fragment. The fragment is
 * added once, on first creation, with no arguments. The action bar is configured when the options
 * menu is created.
 */
package com.obtarel.moonshot.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.fragment.SearchConditionFragment;
import com.hackadoll.R;

/**
 * 検索条件の編集画面Activity
 */
public class SearchConditionActivity extends BaseActivity implements DialogInterface.OnDismissListener {

    Toolbar toolbar;

    /**
     * Cached from getSupportActionBar in onCreateOptionsMenu; it is null before that.
     */
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        ButterKnife.inject(this);

        setSupportActionBar(toolbar);

        if (savedInstanceState == null) {
            PageDispatcher.showFragment(this, FragmentType.FRAGMENT_SEARCH_CONDITION, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionBar = getSupportActionBar();

        // turn off the home display option
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

        actionBar.setTitle(getString(R.string.ac_title_search_condition));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // app icon in action bar clickable; add back arrow
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_ac_back_white);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow takes the same path as the back key.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The lookup result is cast before the null check; a null result casts without error and
        // is skipped.
        SearchConditionFragment searchConditionFragment = (SearchConditionFragment)PageDispatcher.findFragment(this, FragmentType.FRAGMENT_SEARCH_CONDITION);
        if (searchConditionFragment != null) {
            searchConditionFragment.onDismiss(dialog);
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs after the default handling, so the screen closes even when the default
        // handling only pops a fragment back stack entry.
        super.onBackPressed();
        finish();
    }
}
