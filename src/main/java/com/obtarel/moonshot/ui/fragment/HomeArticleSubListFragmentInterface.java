/*
 * Operations a home article sub-list offers: refresh, scroll to top, load more, reload and offline
 * layout toggling.
 */
package com.obtarel.moonshot.ui.fragment;

public interface HomeArticleSubListFragmentInterface {
    public void onRefreshRequested();

    public void scrollToTop();

    public void loadMore();

    public void reload();

    public void showOfflineLayout(boolean show);
}
