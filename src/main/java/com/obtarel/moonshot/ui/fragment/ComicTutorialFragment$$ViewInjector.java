/*
 * Assigns ComicTutorialFragment's finishButton, finishText, pager and indicator from what finder.a
 * returns for the ids button, finish_text, viewpager and indicator, cast to RelativeLayout,
 * TextView, ViewPager and PageIndicator. ButterKnife.inject in onCreateView fills them before the
 * fragment uses them, and reset sets all four back to null.
 */
package com.obtarel.moonshot.ui.fragment;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.PageIndicator;
import com.hackadoll.R;

public class ComicTutorialFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ComicTutorialFragment target, Object source) {
    target.finishButton = (RelativeLayout) finder.findRequiredView(source, R.id.button, "field 'mFinishButton'");
    target.finishText = (TextView) finder.findRequiredView(source, R.id.finish_text, "field 'mFinishText'");
    target.pager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'mPager'");
    target.indicator = (PageIndicator) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
  }

  public static void reset(ComicTutorialFragment target) {
    target.finishButton = null;
    target.finishText = null;
    target.pager = null;
    target.indicator = null;
  }
}
