/*
 * Hosts the push notification settings fragment under a toolbar. The toolbar is bound by view
 * injection and set as the support action bar in onCreate. When the options menu is built, it
 * becomes an up-navigating bar with a white back icon. Both the back key and the home item simply
 * finish the activity.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

public class SettingNotificationActivity extends BaseActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        // Injection must follow setContentView and precede setSupportActionBar, otherwise the
        // toolbar field is still null when it is handed to the action bar.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);

        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            //プッシュ通知設定フラグメント
            PageDispatcher.showFragment(this, FragmentType.FRAGMENT_USER_SETTING_NOTIFICATION, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // アクションバーを取得して諸々の設定する
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setTitle(getString(R.string.ac_title_push_notification));

        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_ac_back_white);

        // With DISPLAY_SHOW_HOME as both value and mask, only that flag is switched on and the
        // other display options keep their current state.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so any fragment back stack is not popped first.
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // ホームが選択された
            case android.R.id.home:
                this.finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
