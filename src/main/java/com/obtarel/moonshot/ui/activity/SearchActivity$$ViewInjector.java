/*
 * Binds SearchActivity's views: first the parent class's fields through that class's injector,
 * then the base container and toolbar. reset follows the same order, clearing the parent fields
 * before the two local ones.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtarel.moonshot.ui.activity.SearchActivity target, Object source) {
    // SearchActivity is passed as the parent injector's target, so it must be a subclass of that
    // activity type.
    AbstractActionBarHideActivity$$ViewInjector.inject(finder, target, source);

    target.baseContainer = (RelativeLayout) finder.findRequiredView(source, R.id.base_container, "field 'mBaseContainer'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
  }

  public static void reset(com.obtarel.moonshot.ui.activity.SearchActivity target) {
    AbstractActionBarHideActivity$$ViewInjector.reset(target);

    target.baseContainer = null;
    target.toolbar = null;
  }
}
