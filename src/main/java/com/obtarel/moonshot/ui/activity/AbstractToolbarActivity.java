/*
 * Base of the screens that show one fragment under a toolbar with a back arrow. A subclass names
 * the fragment (getFragmentType), its screen ID (getScreenId) and its title
 * (getActionBarTitleStringId). Back and the arrow go to the fragment when it handles Back
 * (OnBackButtonPressedListener), else they close the screen.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.common.ui.listener.OnBackButtonPressedListener;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

public abstract class AbstractToolbarActivity extends BaseActivity {

    /**
     * Set in onCreate and used in onResume to host the in-layout notification, so it is null until
     * onCreate has set the content view.
     */
    RelativeLayout baseContainer;

    /** 表示する{@link FragmentType} */
    protected abstract FragmentType getFragmentType();

    /** 画面ID */
    protected abstract String getScreenId();

    /** ActionBarのタイトル */
    protected abstract int getActionBarTitleStringId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        baseContainer = (RelativeLayout) findViewById(R.id.base_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // On a restore the fragment manager brings back the shown fragment itself, so the fragment
        // is shown here only when there is no saved state.
        if (savedInstanceState == null) {
            PageDispatcher.showFragment(this, getFragmentType(), getIntent().getExtras());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the dismiss in onPause, so the notification shows only while this screen is
        // in the foreground.
        showInLayoutNotification(baseContainer);
    }

    @Override
    protected void onPause() {
        dismissInLayoutNotification();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Not null here because onCreate set the toolbar as the action bar; the title comes from
        // the subclass's string resource.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(getActionBarTitleStringId()));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_ac_back_white);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home and is routed through
        // onBackPressed, so the arrow and the Back key behave the same.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The fragment is looked up by the subclass's type. When it implements
        // OnBackButtonPressedListener the activity does not finish on its own; when no fragment is
        // found, instanceof is false and the screen finishes.
        Fragment fragment = PageDispatcher.findFragment(this, getFragmentType());
        if (fragment instanceof OnBackButtonPressedListener) {
            ((OnBackButtonPressedListener) fragment).onBackButtonPressed();
        } else {
            finish();
        }
    }
}
