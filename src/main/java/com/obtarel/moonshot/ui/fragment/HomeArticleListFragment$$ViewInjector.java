/*
 * Assigns the fragment's five view fields from the views under source, looked up by id, and clears
 * them again in reset. findRequiredView takes the field name for the error it raises when an id is
 * missing from the layout. The last two lookups are cast to their widget types. reset nulls the
 * same five fields, so the fragment stops holding those views once they are gone.
 */
package com.obtarel.moonshot.ui.fragment;

import butterknife.ButterKnife;

import com.obtarel.moonshot.common.ui.widget.NonSlidingViewPager;
import com.hackadoll.R;

/**
 * Binds the views of {@link HomeArticleListFragment} (and of its subclasses that have no injector
 * of their own) by their ids.
 */
public class HomeArticleListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeArticleListFragment target, Object source) {
    target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.offlineLayout = finder.findRequiredView(source, R.id.offline_layout, "field 'offlineLayout'");
    target.reloadButton = finder.findRequiredView(source, R.id.btn_reload, "field 'reloadButton'");
    target.slidingTabLayout = (HomeArticleSlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabLayout'");
    target.viewPager = (NonSlidingViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
  }

  public static void reset(HomeArticleListFragment target) {
    target.loadingLayout = null;
    target.offlineLayout = null;
    target.reloadButton = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
