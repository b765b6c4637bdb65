/*
 * Binds the dialog's view fields to views in its inflated layout, and clears them again. inject
 * looks up each id in source through the finder and casts the label and image views to their
 * widget types. A missing id makes findRequiredView fail, with the quoted field name in the
 * message. reset sets every bound field back to null, after which updateView and the listeners
 * cannot use them.
 */
package com.obtarel.moonshot.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class HackadollDialog$$ViewInjector {
  /**
   * The target's fields must stay non-private and in this package for these direct assignments to
   * compile.
   */
  public static void inject(ButterKnife.Finder finder, final HackadollDialog target, Object source) {
    target.balloonMessage = finder.findRequiredView(source, R.id.balloon_message, "field 'mBalloonMessage'");
    target.balloonMessageLabel = (TextView) finder.findRequiredView(source, R.id.balloon_message_label, "field 'mBalloonMessageLabel'");
    target.balloonSelect = finder.findRequiredView(source, R.id.balloon_select, "field 'mBalloonSelect'");
    target.balloonSelectLabel = (TextView) finder.findRequiredView(source, R.id.balloon_select_label, "field 'mBalloonSelectLabel'");
    target.balloonSelectNo = finder.findRequiredView(source, R.id.balloon_select_no, "field 'mBalloonSelectNo'");
    target.balloonSelectYes = finder.findRequiredView(source, R.id.balloon_select_yes, "field 'mBalloonSelectYes'");
    target.hackadollImage = (ImageView) finder.findRequiredView(source, R.id.img_hackadoll, "field 'mImgHackadoll'");
    target.background = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.container = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
  }

  public static void reset(HackadollDialog target) {
    target.balloonMessage = null;
    target.balloonMessageLabel = null;
    target.balloonSelect = null;
    target.balloonSelectLabel = null;
    target.balloonSelectNo = null;
    target.balloonSelectYes = null;
    target.hackadollImage = null;
    target.background = null;
    target.container = null;
  }
}
