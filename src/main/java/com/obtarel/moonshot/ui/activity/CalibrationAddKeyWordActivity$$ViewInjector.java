/*
 * Binds the keyword field and the suggestion list of CalibrationAddKeyWordActivity by view id,
 * failing with the named field when either is missing. reset sets both back to null.
 */
package com.obtarel.moonshot.ui.activity;

import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class CalibrationAddKeyWordActivity$$ViewInjector {
  public static void inject(Finder finder, final CalibrationAddKeyWordActivity target, Object source) {
    target.mEditText = (AutoCompleteTextView) finder.findRequiredView(source, R.id.keyword_add_text, "field 'mEditText'");
    target.mListView = (ListView) finder.findRequiredView(source, R.id.keyword_list, "field 'mListView'");
  }

  public static void reset(CalibrationAddKeyWordActivity target) {
    target.mEditText = null;
    target.mListView = null;
  }
}
