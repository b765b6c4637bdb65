/*
 * Fills the view fields of one favorites tab: inject looks up the refresh layout, list, reload
 * button, the loading, empty, tutorial and offline layouts, the tutorial message and the footer
 * space by id in source, casting the refresh layout, list and message to their types. reset sets
 * the same fields back to null.
 */
package com.obtarel.moonshot.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class FavoriteListFragment$FavoritePagerItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtarel.moonshot.ui.fragment.FavoriteListFragment.FavoritePagerItemView target, Object source) {
    target.refreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.listView = (ListView) finder.findRequiredView(source, R.id.favorite_list, "field 'mListView'");
    target.reloadButton = finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
    target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.noNewsLayout = finder.findRequiredView(source, R.id.no_news_layout, "field 'mNoNewsLayout'");
    target.tutorialLayout = finder.findRequiredView(source, R.id.tutorial, "field 'mTutorialLayout'");
    target.offlineLayout = finder.findRequiredView(source, R.id.offline_layout, "field 'mOfflineLayout'");
    target.tutorialMessage = (TextView) finder.findRequiredView(source, R.id.tutorial_message, "field 'mTutorialMessage'");
    // footerView is not bound here; the tab inflates it itself in onCreateView and adds it to the
    // list as a footer.
    target.footerSpace = finder.findRequiredView(source, R.id.layout_footer_space, "field 'mFooterSpace'");
  }

  public static void reset(com.obtarel.moonshot.ui.fragment.FavoriteListFragment.FavoritePagerItemView target) {
    target.refreshLayout = null;
    target.listView = null;
    target.reloadButton = null;
    target.loadingLayout = null;
    target.noNewsLayout = null;
    target.tutorialLayout = null;
    target.offlineLayout = null;
    target.tutorialMessage = null;
    target.footerSpace = null;
  }
}
