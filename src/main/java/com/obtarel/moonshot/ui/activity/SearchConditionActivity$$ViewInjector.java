/*
 * Binds the required toolbar view for the search condition screen by its id, and clears it again
 * in reset.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class SearchConditionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchConditionActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
  }

  public static void reset(SearchConditionActivity target) {
    target.toolbar = null;
  }
}
