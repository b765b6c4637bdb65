/*
 * Binds each view field of FavoriteAddFragment to the view with the matching id in the inflated
 * layout; missing views are reported through findRequiredView using the given field description.
 * reset nulls the same seven fields so the fragment holds no view references after teardown.
 */
package com.obtarel.moonshot.ui.fragment;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class FavoriteAddFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.obtarel.moonshot.ui.fragment.FavoriteAddFragment target, Object source) {
    target.favoriteListLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.favorite_add_list, "field 'mList'");
    target.recommendListLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.keyword_list, "field 'mRecommendList'");
    target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.offlineLayout = finder.findRequiredView(source, R.id.offline_layout, "field 'mOffLineLayout'");
    target.listArea = (android.widget.ScrollView) finder.findRequiredView(source, R.id.list_area, "field 'mListArea'");
    target.reloadButton = finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
    target.footerSpace = finder.findRequiredView(source, R.id.footer_space, "field 'mFooterSpace'");
  }

  public static void reset(com.obtarel.moonshot.ui.fragment.FavoriteAddFragment target) {
    target.favoriteListLayout = null;
    target.recommendListLayout = null;
    target.loadingLayout = null;
    target.offlineLayout = null;
    target.listArea = null;
    target.reloadButton = null;
    target.footerSpace = null;
  }
}
