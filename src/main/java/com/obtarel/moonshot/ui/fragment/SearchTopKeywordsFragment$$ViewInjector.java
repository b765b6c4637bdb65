/*
 * Assigns SearchTopKeywordsFragment's view fields from its layout by resource id, and nulls them
 * in reset.
 */
package com.obtarel.moonshot.ui.fragment;

import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.ExpandableHeightGridView;
import com.hackadoll.R;

public class SearchTopKeywordsFragment$$ViewInjector {
  /**
   * Both keyword lists must be ExpandableHeightGridView instances for the casts to hold. The
   * loading, offline, empty, reload and footer views are kept as plain View, so any view type
   * works there. A missing id throws.
   */
  public static void inject(ButterKnife.Finder finder, final SearchTopKeywordsFragment target, Object source) {
    target.mMainLayout = (ViewGroup) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mHotKeywordListView = (ExpandableHeightGridView) finder.findRequiredView(source, R.id.hot_keyword_list, "field 'mHotKeywordListView'");
    target.mKeywordListView = (ExpandableHeightGridView) finder.findRequiredView(source, R.id.keyword_list, "field 'mKeywordListView'");
    target.mLoadingLayout = finder.findRequiredView(source, R.id.layout_loading, "field 'mLoadingLayout'");
    target.mOfflineLayout = finder.findRequiredView(source, R.id.layout_offline, "field 'mOfflineLayout'");
    target.mReloadButton = finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
    target.mNoDataLayout = finder.findRequiredView(source, R.id.layout_empty, "field 'mNoDataLayout'");
    target.mFooterSpace = finder.findRequiredView(source, R.id.footer_space, "field 'mFooterSpace'");
  }

  /**
   * Every field goes back to null, so the fields are unusable after reset until inject runs again.
   */
  public static void reset(SearchTopKeywordsFragment target) {
    target.mMainLayout = null;
    target.mHotKeywordListView = null;
    target.mKeywordListView = null;
    target.mLoadingLayout = null;
    target.mOfflineLayout = null;
    target.mReloadButton = null;
    target.mNoDataLayout = null;
    target.mFooterSpace = null;
  }
}
