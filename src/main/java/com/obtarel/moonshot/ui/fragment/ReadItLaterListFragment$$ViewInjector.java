/*
 * Binds the fragment's package-private view fields to views in the inflated layout by resource id,
 * and clears them again. inject fails through findRequiredView if an id is missing, using the
 * quoted field description in the error.
 */
package com.obtarel.moonshot.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class ReadItLaterListFragment$$ViewInjector {
  /**
   * Called by ButterKnife.inject in onCreateView, before the fragment sets up its listeners.
   */
  public static void inject(ButterKnife.Finder finder, final ReadItLaterListFragment target, Object source) {
    target.listView = (ListView)finder.findRequiredView(source, R.id.read_it_later_list, "field 'mListView'");
    target.refreshLayout = (SwipeRefreshLayout)finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.nodataLayout = (RelativeLayout)finder.findRequiredView(source, R.id.empty, "field 'mNodataLayout'");
    target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.offlineLayout = (LinearLayout)finder.findRequiredView(source, R.id.offline_layout, "field 'mOfflineLayout'");
    target.reloadButton = (LinearLayout)finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
  }

  /**
   * Sets all six fields to null, so the fragment no longer holds the views.
   */
  public static void reset(ReadItLaterListFragment target) {
    target.listView = null;
    target.refreshLayout = null;
    target.nodataLayout = null;
    target.loadingLayout = null;
    target.offlineLayout = null;
    target.reloadButton = null;
  }
}
