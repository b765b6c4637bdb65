/*
 * Fills FavoriteListFragment's two view fields: inject looks up the sliding tab layout and the
 * pager by id in source and casts them onto target, and reset sets both fields back to null.
 */
package com.obtarel.moonshot.ui.fragment;

import butterknife.ButterKnife;

import com.obtarel.moonshot.common.ui.widget.NonSlidingViewPager;
import com.hackadoll.R;

public class FavoriteListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtarel.moonshot.ui.fragment.FavoriteListFragment target, Object source) {
    target.slidingTabLayout = (HomeArticleSlidingTabLayout) finder.findRequiredView(source, R.id.fav_sliding_tabs, "field 'mSlidingTabLayout'");
    target.viewPager = (NonSlidingViewPager) finder.findRequiredView(source, R.id.fav_viewPager, "field 'mViewPager'");
  }

  public static void reset(com.obtarel.moonshot.ui.fragment.FavoriteListFragment target) {
    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
