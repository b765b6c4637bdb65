/*
 * Assigns each view that HomeArticleSubListFragment needs from its layout to the matching field by
 * resource id, casting the list and the swipe container to their types, and reset nulls the same
 * five fields.
 */
package com.obtarel.moonshot.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.hackadoll.R;

/**
 * Binds the views of {@link com.obtarel.moonshot.ui.fragment.HomeArticleSubListFragment} by their ids.
 */
public class HomeArticleSubListFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing and names the field from its description string,
   * so every one of these ids must exist in the layout.
   */
  public static void inject(ButterKnife.Finder finder,final com.obtarel.moonshot.ui.fragment.HomeArticleSubListFragment target,Object source) {
    View view;
    view = finder.findRequiredView(source,R.id.loading_layout,"field 'mLoadingLayout'");
    target.loadingLayout = view;
    view = finder.findRequiredView(source,R.id.offline_layout,"field 'mOffLineLayout'");
    target.offlineLayout = view;
    view = finder.findRequiredView(source,R.id.btn_reload,"field 'mReloadButton'");
    target.reloadButton = view;
    view = finder.findRequiredView(source,R.id.news_list,"field 'mListView'");
    target.listView = (ListView)view;
    view = finder.findRequiredView(source,R.id.swipe_container,"field 'mRefreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout)view;
  }

  /**
   * Clears every injected field so the fragment no longer holds references to those views.
   */
  public static void reset(com.obtarel.moonshot.ui.fragment.HomeArticleSubListFragment target) {
    target.loadingLayout = null;
    target.offlineLayout = null;
    target.reloadButton = null;
    target.listView = null;
    target.refreshLayout = null;
  }
}
