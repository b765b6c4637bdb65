/*
 * Assigns CallibrationSubCategorySelectFragment's listView and nextButton from what finder.a
 * returns for the ids sub_category_list and button_next, cast to ListView and TextView. reset sets
 * both to null so the fragment stops holding the old views.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class CallibrationSubCategorySelectFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CallibrationSubCategorySelectFragment target, Object source) {
    target.listView = (ListView) finder.findRequiredView(source, R.id.sub_category_list, "field 'mListView'");
    target.nextButton = (TextView) finder.findRequiredView(source, R.id.button_next, "field 'mNextButton'");
  }

  public static void reset(CallibrationSubCategorySelectFragment target) {
    target.listView = null;
    target.nextButton = null;
  }
}
