/*
 * Assigns the category screen's scroll view, two grid lists, offline and loading layouts and
 * reload button from the inflated layout, and clears them again. The fragment reaches this through
 * ButterKnife.inject in onCreateView, before it reads any of these fields.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.ExpandableHeightGridView;
import com.hackadoll.R;

public class SettingFeedCategoriesFragment$$ViewInjector
{
  /**
   * Every lookup is required, so a missing ID fails at injection with the quoted field name in the
   * message; a cast fails if a view has another type.
   */
  public static void inject(ButterKnife.Finder paramFinder, SettingFeedCategoriesFragment paramSettingFeedCategoriesFragment, Object paramObject)
  {
    paramSettingFeedCategoriesFragment.mFeedCategoriesLayout = ((ScrollView)paramFinder.findRequiredView(paramObject, R.id.feed_category_layout, "field 'mFeedCategoriesLayout'"));
    paramSettingFeedCategoriesFragment.mListKind = ((ExpandableHeightGridView)paramFinder.findRequiredView(paramObject, R.id.list_kind, "field 'mListKind'"));
    paramSettingFeedCategoriesFragment.mListSite = ((ExpandableHeightGridView)paramFinder.findRequiredView(paramObject, R.id.list_site, "field 'mListSite'"));
    paramSettingFeedCategoriesFragment.mOfflineLayout = ((LinearLayout)paramFinder.findRequiredView(paramObject, R.id.offline_layout, "field 'mOfflineLayout'"));
    paramSettingFeedCategoriesFragment.mLoadingLayout = ((LinearLayout)paramFinder.findRequiredView(paramObject, R.id.loading_layout, "field 'mLoadingLayout'"));
    paramSettingFeedCategoriesFragment.mReloadButton = paramFinder.findRequiredView(paramObject, R.id.btn_reload, "field 'mReloadButton'");
  }

  /**
   * Nulls all six fields so the fragment holds no views after its layout is dropped; they stay
   * null until the next inject.
   */
  public static void reset(SettingFeedCategoriesFragment paramSettingFeedCategoriesFragment)
  {
    paramSettingFeedCategoriesFragment.mFeedCategoriesLayout = null;
    paramSettingFeedCategoriesFragment.mListKind = null;
    paramSettingFeedCategoriesFragment.mListSite = null;
    paramSettingFeedCategoriesFragment.mOfflineLayout = null;
    paramSettingFeedCategoriesFragment.mLoadingLayout = null;
    paramSettingFeedCategoriesFragment.mReloadButton = null;
  }
}
