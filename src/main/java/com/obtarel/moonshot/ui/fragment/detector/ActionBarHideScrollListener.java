/*
 * Hides or shows the hosting activity's action bar as an AbsListView scrolls, judging direction
 * only by changes in the index of the first visible row. onScroll compares each new index with the
 * one kept from the previous call and passes the result to setActionBarVisible, which acts only
 * when the weakly held context is an AbstractActionBarHideActivity.
 */
package com.obtarel.moonshot.ui.fragment.detector;

import android.content.Context;
import android.widget.AbsListView;

import com.obtarel.moonshot.ui.activity.AbstractActionBarHideActivity;

import java.lang.ref.WeakReference;

/**
 * {@link AbsListView}のスクロールに応じてActionBarの表示/非表示を処理するためのリスナークラス
 */
public class ActionBarHideScrollListener implements AbsListView.OnScrollListener {
    /**
     * Starts at 0, so the first callback with an index above 0 hides the bar.
     */
    private int lastFirstVisibleItem;
    /**
     * Weak, so the listener does not keep the activity alive; it stays null when null was passed,
     * and then every call does nothing.
     */
    private WeakReference<Context> contextRef = null;

    /**
     * コンストラクタ
     * 
     * @param context {@link AbstractActionBarHideActivity}を実装したアクティビティ
     */
    public ActionBarHideScrollListener(Context context) {
        if (null != context) {
            contextRef = new WeakReference<Context>(context);
        }
    }

    /**
     * {@inheritDoc}ActionBarの表示/非表示は行わない
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * {@inheritDoc}<br/>
     * スクロールの状態によってActionBarの表示/非表示を変更する
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Example: index 3 to 5 means the content moved up, so the bar hides; 5 to 3 shows it; an
        // unchanged index, as when scrolling within one row, leaves the bar as it is.
        if (lastFirstVisibleItem < firstVisibleItem) {
            setActionBarVisible(false);
        } else if (lastFirstVisibleItem > firstVisibleItem) {
            setActionBarVisible(true);
        }
        this.lastFirstVisibleItem = firstVisibleItem;
    }

    /**
     * ActionBarの表示/非表示を設定する
     * 
     * @param isVisible ActionBarを表示する場合はtrue
     */
    private void setActionBarVisible(boolean isVisible) {
        if (null != contextRef) {
            // get() returns null once the activity is collected, and instanceof is false for null,
            // so a collected context or any other kind of context is ignored.
            if (contextRef.get() instanceof AbstractActionBarHideActivity) {
                AbstractActionBarHideActivity activity = (AbstractActionBarHideActivity) contextRef
                        .get();
                activity.setActionBarVisible(isVisible);
            }
        }
    }
}
