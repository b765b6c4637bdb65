/*
 * Base of the screens whose action bar hides while a list scrolls down and comes back when it
 * scrolls up (ActionBarHideScrollListener, HomeArticleListFragment). Each change is passed to every
 * attached fragment that implements MoveWithActionBar, so lists can move with the bar.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.ui.interfaces.MoveWithActionBar;

import java.util.List;

public abstract class AbstractActionBarHideActivity extends BaseActivity {

    /**
     * ActionBarの表示/非表示を設定する
     *
     * @param isVisible ActionBarを表示する場合はtrue
     */
    public void setActionBarVisible(boolean isVisible) {
        ActionBar actionBar = getSupportActionBar();
        // No action bar yet (before setSupportActionBar) or no change: nothing moves.
        if (actionBar == null || actionBar.isShowing() == isVisible) {
            return;
        }
        if (isVisible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
        notifyActionBarMoved(getSupportFragmentManager(), isVisible, actionBar.getHeight());
    }

    private void notifyActionBarMoved(FragmentManager fragmentManager, boolean isShown, int height) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                if (fragment instanceof MoveWithActionBar) {
                    ((MoveWithActionBar) fragment).onActionBarMoved(isShown, height);
                }
                // Pager pages are child fragments of the screen's fragment.
                notifyActionBarMoved(fragment.getChildFragmentManager(), isShown, height);
            }
        }
    }
}
