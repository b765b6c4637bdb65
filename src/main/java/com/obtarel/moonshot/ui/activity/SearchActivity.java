/*
 * Hosts the search pager fragment with a toolbar and back arrow, on top of the footer-providing
 * base activity. On first creation the intent extras go both to notifyForeground and to the pager
 * fragment. While resumed, the in-layout notification shows in the base container. On pause it is
 * dismissed, and network requests tagged with this activity are cancelled.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

/**
 * 検索画面Activity
 */
public class SearchActivity extends AbstractFooterProviderActivity {

    RelativeLayout baseContainer;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);

        // Skipped on recreation because the restored fragment already exists.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            notifyForeground(bundle);
            showSearchPager(bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showInLayoutNotification(baseContainer);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        dismissInLayoutNotification();
        // Cancels by tag, so only requests queued with this activity as the tag stop. This happens
        // before super.onPause.
        RequestManager.getQueue().cancelAll(this);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存状態が空にならないようにするための回避策
        if (outState.isEmpty()) {
            // The key is written only so the bundle holds at least one entry; its value is not
            // read here.
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ac_back_white);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 検索ページ表示
     */
    private void showSearchPager(Bundle bundle) {
        PageDispatcher.showFragment(this, FragmentType.FRAGMENT_SEARCH_PAGER, bundle);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling, so no fragment back stack
        // entry is popped first.
        finish();
    }
}
