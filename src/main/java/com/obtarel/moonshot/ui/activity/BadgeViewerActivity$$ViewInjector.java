/*
 * Binds the toolbar and the two arrow views of BadgeViewerActivity by id, after first running
 * SwipeClosableActivity's injector for the fields that class declares. findRequiredView fails with
 * the given field name when a view is missing, and reset nulls the same fields.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class BadgeViewerActivity$$ViewInjector {
  public static void inject(Finder finder, final BadgeViewerActivity target, Object source) {
    SwipeClosableActivity$$ViewInjector.inject(finder, target, source);
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mArrowPrev = finder.findRequiredView(source, R.id.arrow_prev, "field 'mArrowPrev'");
    target.mArrowNext = finder.findRequiredView(source, R.id.arrow_next, "field 'mArrowNext'");
  }

  public static void reset(BadgeViewerActivity target) {
    SwipeClosableActivity$$ViewInjector.reset(target);
    target.mToolbar = null;
    target.mArrowPrev = null;
    target.mArrowNext = null;
  }
}
