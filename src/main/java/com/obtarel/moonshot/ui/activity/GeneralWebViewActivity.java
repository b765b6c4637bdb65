/*
 * In-app web page (terms, help, notices, banners, article links): WEB_VIEW_ACTIVITY_URL shown by
 * GeneralWebViewFragment under a toolbar titled WEB_VIEW_ACTIVITY_TITLE. Subclasses show another
 * web fragment by overriding showWebViewFragment.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

public class GeneralWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (savedInstanceState == null) {
            showWebViewFragment(getIntent().getExtras());
        }
    }

    /**
     * WebViewの{@link android.support.v4.app.Fragment}を表示する
     */
    protected void showWebViewFragment(Bundle bundle) {
        PageDispatcher.showFragment(this, FragmentType.FRAGMENT_GENERAL_WEB_VIEW, bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getIntent().getStringExtra(BundleKey.WEB_VIEW_ACTIVITY_TITLE.name()));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_ac_back_white);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
