/*
 * Binds SearchPagerFragment's keyboard detector view after its parent class's views, and clears it
 * on reset.
 */
package com.obtarel.moonshot.ui.fragment;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.base.ui.KeyboardDetectorRelativeLayout;
import com.hackadoll.R;

public class SearchPagerFragment$$ViewInjector {
  public static void inject(Finder finder, final SearchPagerFragment target, Object source) {
    HomeArticleListFragment$$ViewInjector.inject(finder, target, source);

    // findRequiredView fails when R.id.keyboard_detector is absent; the quoted field name appears
    // in that error.
    target.keyboardDetector = (KeyboardDetectorRelativeLayout) finder.findRequiredView(source, R.id.keyboard_detector, "field 'mKeyboardDetector'");
  }

  public static void reset(SearchPagerFragment target) {
    HomeArticleListFragment$$ViewInjector.reset(target);
    target.keyboardDetector = null;
  }
}
