/*
 * Binds SearchSubFragment's empty view, condition container, condition label and condition button
 * after its parent class's views, and sets them to null on reset so no views are held once they
 * are released.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class SearchSubFragment$$ViewInjector {
  public static void inject(Finder finder, final SearchSubFragment target, Object source) {
    HomeArticleSubListFragment$$ViewInjector.inject(finder, target, source);

    // Each view is required; a missing ID makes binding fail with the quoted field name.
    target.noDataLayout = finder.findRequiredView(source, R.id.layout_empty, "field 'mNoDataLayout'");
    target.conditionContainer = finder.findRequiredView(source, R.id.condition_container, "field 'mConditionContainer'");
    target.conditionLabel = (TextView) finder.findRequiredView(source, R.id.condition_label, "field 'mConditionLabel'");
    target.conditionButton = finder.findRequiredView(source, R.id.condition_btn, "field 'mConditionBtn'");
  }

  public static void reset(SearchSubFragment target) {
    HomeArticleSubListFragment$$ViewInjector.reset(target);
    target.noDataLayout = null;
    target.conditionContainer = null;
    target.conditionLabel = null;
    target.conditionButton = null;
  }
}
