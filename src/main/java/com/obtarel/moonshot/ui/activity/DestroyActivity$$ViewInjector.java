/*
 * Binds the seven view fields of DestroyActivity. inject passes each layout id to finder.a on the
 * given source and casts the result to the field's widget type. reset nulls the same fields.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class DestroyActivity$$ViewInjector {
  /**
   * The third argument to finder.a is a descriptive label. The assignment that follows decides
   * which field receives the view.
   */
  public static void inject(Finder finder, final com.obtarel.moonshot.ui.activity.DestroyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // Each cast throws ClassCastException if the value found for that id is not of the field's
    // widget type.
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.img_hackadoll, "field 'mHackadollImageView'");
    target.hackadollImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.label_eroge_text, "field 'mErogeTextView'");
    target.erogeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_top, "field 'mButtonTop'");
    target.topButton = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.button_top_label, "field 'mButtonTopLabel'");
    target.topButtonLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_bottom, "field 'mButtonBottom'");
    target.bottomButton = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.button_bottom_label, "field 'mButtonBottomLabel'");
    target.bottomButtonLabel = (TextView) view;
  }

  /**
   * Clears every field that inject set. After this, notifyForeground or the click handlers would
   * throw NullPointerException until inject runs again.
   */
  public static void reset(com.obtarel.moonshot.ui.activity.DestroyActivity target) {
    target.toolbar = null;
    target.hackadollImage = null;
    target.erogeText = null;
    target.topButton = null;
    target.topButtonLabel = null;
    target.bottomButton = null;
    target.bottomButtonLabel = null;
  }
}
