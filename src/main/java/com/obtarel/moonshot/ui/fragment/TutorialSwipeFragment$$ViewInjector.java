/*
 * Binds the pointer view from the inflated layout into mPointer, and reset clears it again;
 * findRequiredView makes a missing pointer id an error rather than a null field.
 */
package com.obtarel.moonshot.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class TutorialSwipeFragment$$ViewInjector {
  public static void inject(Finder finder, TutorialSwipeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pointer, "field 'mPointer'");
    target.mPointer = view;
  }

  public static void reset(TutorialSwipeFragment target) {
    target.mPointer = null;
  }
}
