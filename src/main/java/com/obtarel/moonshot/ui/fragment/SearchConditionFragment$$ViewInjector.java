/*
 * Binds the view fields of SearchConditionFragment to views in an inflated layout and clears them
 * again. inject looks up each id through the ButterKnife Finder and casts the result to TextView
 * or Spinner where the field needs it. Because each lookup is required, a layout that lacks one of
 * these ids fails there, and the quoted field name describes the missing view in the error. reset
 * nulls the same twelve fields, so the fragment keeps no references to those views after it is
 * called.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class SearchConditionFragment$$ViewInjector {

  /**
   * Every id must exist in the layout passed as source, normally fragment_search_condition
   * inflated by onCreateView.
   */
  public static void inject(Finder finder, final com.obtarel.moonshot.ui.fragment.SearchConditionFragment target, Object source) {
    target.mSelSpanWeekDay = (TextView) finder.findRequiredView(source, R.id.sel_span_week_day, "field 'mSelSpanWeekDay'");
    target.mSelSpanFromContainer = finder.findRequiredView(source, R.id.sel_span_from_container, "field 'mSelSpanFromContainer'");
    target.mSelSpanFrom = (TextView) finder.findRequiredView(source, R.id.sel_span_from, "field 'mSelSpanFrom'");
    target.mSelSpanToContainer = finder.findRequiredView(source, R.id.sel_span_to_container, "field 'mSelSpanToContainer'");
    target.mSelSpanTo = (TextView) finder.findRequiredView(source, R.id.sel_span_to, "field 'mSelSpanTo'");
    target.mSelPlace = (TextView) finder.findRequiredView(source, R.id.sel_place, "field 'mSelPlace'");
    target.mSelSort = (TextView) finder.findRequiredView(source, R.id.sel_sort, "field 'mSelSort'");
    target.mDecideBtn = finder.findRequiredView(source, R.id.decide_btn, "field 'mDecideBtn'");
    target.mClearBtn = finder.findRequiredView(source, R.id.clear_btn, "field 'mClearBtn'");
    target.mSpinnerSpanWeekMonth = (Spinner) finder.findRequiredView(source, R.id.spinner_span_week_month, "field 'mSpinnerSpanWeekMonth'");
    target.mSpinnerPlace = (Spinner) finder.findRequiredView(source, R.id.spinner_place, "field 'mSpinnerPlace'");
    target.mSpinnerSort = (Spinner) finder.findRequiredView(source, R.id.spinner_sort, "field 'mSpinnerSort'");
  }

  /**
   * Undoes inject field by field, so a field added to one method also belongs in the other.
   */
  public static void reset(com.obtarel.moonshot.ui.fragment.SearchConditionFragment target) {
    target.mSelSpanWeekDay = null;
    target.mSelSpanFromContainer = null;
    target.mSelSpanFrom = null;
    target.mSelSpanToContainer = null;
    target.mSelSpanTo = null;
    target.mSelPlace = null;
    target.mSelSort = null;
    target.mDecideBtn = null;
    target.mClearBtn = null;
    target.mSpinnerSpanWeekMonth = null;
    target.mSpinnerPlace = null;
    target.mSpinnerSort = null;
  }
}
