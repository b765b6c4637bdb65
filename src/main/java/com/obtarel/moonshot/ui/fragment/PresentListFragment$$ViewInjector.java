/*
 * Binds the fragment's view fields to views in the inflated layout by resource id and clears them
 * again. findRequiredView fails when an id is missing, so every listed id must exist in
 * fragment_present. The quoted string is only the field label used in that failure message. reset
 * nulls the same eight fields so the views can be released.
 */
package com.obtarel.moonshot.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class PresentListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PresentListFragment target, Object source) {
        target.codeInput = (EditText) finder.findRequiredView(source, R.id.present_code, "field 'mCode'");
        target.sendButton = (LinearLayout) finder.findRequiredView(source, R.id.present_button_send, "field 'mButtonSend'");
        target.presentList = (ListView) finder.findRequiredView(source, R.id.present_list, "field 'mListView'");
        target.refreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
        target.emptyLayout = (RelativeLayout) finder.findRequiredView(source, R.id.empty, "field 'mNodataLayout'");
        target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
        target.offlineLayout = (LinearLayout) finder.findRequiredView(source, R.id.offline_layout, "field 'mOfflineLayout'");
        target.reloadButton = (LinearLayout) finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
    }

    public static void reset(PresentListFragment target) {
        target.codeInput = null;
        target.sendButton = null;
        target.presentList = null;
        target.refreshLayout = null;
        target.emptyLayout = null;
        target.loadingLayout = null;
        target.offlineLayout = null;
        target.reloadButton = null;
    }
}
