/*
 * Binds the spoiler screen's view fields to views found by ID in its inflated layout, and clears
 * them again. The fragment reaches this through ButterKnife.inject in onCreateView, before it
 * touches any of these fields.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.ExpandableHeightGridView;
import com.hackadoll.R;

public class SettingDisallowSpoilerFragment$$ViewInjector
{
  /**
   * Each lookup is required, so a layout missing one of these IDs fails at injection, with the
   * quoted field name in the message; a cast fails if a view has another type.
   */
  public static void inject(ButterKnife.Finder paramFinder, SettingDisallowSpoilerFragment paramSettingDisallowSpoilerFragment, Object paramObject)
  {
    paramSettingDisallowSpoilerFragment.mMainContentsLayout = paramFinder.findRequiredView(paramObject, R.id.main_contents_layout, "field 'mMainContentsLayout'");
    paramSettingDisallowSpoilerFragment.mList = ((ExpandableHeightGridView)paramFinder.findRequiredView(paramObject, R.id.list, "field 'mList'"));
    paramSettingDisallowSpoilerFragment.mOfflineLayout = ((LinearLayout)paramFinder.findRequiredView(paramObject, R.id.offline_layout, "field 'mOfflineLayout'"));
    paramSettingDisallowSpoilerFragment.mLoadingLayout = ((LinearLayout)paramFinder.findRequiredView(paramObject, R.id.loading_layout, "field 'mLoadingLayout'"));
    paramSettingDisallowSpoilerFragment.mReloadButton = paramFinder.findRequiredView(paramObject, R.id.btn_reload, "field 'mReloadButton'");
  }

  /**
   * Nulls every bound field so the fragment keeps no references to a discarded view hierarchy.
   */
  public static void reset(SettingDisallowSpoilerFragment paramSettingDisallowSpoilerFragment)
  {
    paramSettingDisallowSpoilerFragment.mMainContentsLayout = null;
    paramSettingDisallowSpoilerFragment.mList = null;
    paramSettingDisallowSpoilerFragment.mOfflineLayout = null;
    paramSettingDisallowSpoilerFragment.mLoadingLayout = null;
    paramSettingDisallowSpoilerFragment.mReloadButton = null;
  }
}
