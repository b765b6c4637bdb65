/*
 * Assigns the fragment's five view fields from views found by id in the inflated layout, through
 * ButterKnife.inject in onCreateView. findRequiredView fails when an id is missing, and the quoted
 * text names the field in that failure.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.GridView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class GiftCollectionFragment$$ViewInjector {
  public static void inject(Finder finder, GiftCollectionFragment target, Object source) {
    target.mainLayout = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.offlineLayout = finder.findRequiredView(source, R.id.offline_layout, "field 'mOffLineLayout'");
    target.reloadButton = finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
    target.gridView = (GridView) finder.findRequiredView(source, R.id.gift_collection_grid, "field 'mGridView'");
  }

  /**
   * Nulls every field so that the fragment stops holding its views.
   */
  public static void reset(GiftCollectionFragment target) {
    target.mainLayout = null;
    target.loadingLayout = null;
    target.offlineLayout = null;
    target.reloadButton = null;
    target.gridView = null;
  }
}
