/*
 * Binds the main layout and toolbar fields from the base_screen and toolbar ids, and reset nulls
 * both. Both views are required, so inject must run after setContentView.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class PresentDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PresentDetailActivity target, Object source) {
    target.mainLayout = (RelativeLayout) finder.findRequiredView(source, R.id.base_screen, "field 'mMainLayout'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
  }

  public static void reset(PresentDetailActivity target) {
    target.mainLayout = null;
    target.toolbar = null;
  }
}
