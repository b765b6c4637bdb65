/*
 * Binds the fragment's grid and next-button fields to views looked up by id in the given source,
 * and clears them again in reset.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class CallibrationCategorySelectFragment$$ViewInjector {
  public static void inject(Finder finder, final com.obtarel.moonshot.ui.fragment.CallibrationCategorySelectFragment target, Object source) {
    target.gridView = (GridView) finder.findRequiredView(source, R.id.category_grid, "field 'mGridView'");
    target.nextButton = (TextView) finder.findRequiredView(source, R.id.button_next, "field 'mNextButton'");
  }

  /**
   * Nulls both view fields, so the fragment then holds no reference to these views.
   */
  public static void reset(com.obtarel.moonshot.ui.fragment.CallibrationCategorySelectFragment target) {
    target.gridView = null;
    target.nextButton = null;
  }
}
