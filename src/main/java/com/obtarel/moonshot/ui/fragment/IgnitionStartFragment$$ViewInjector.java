/*
 * Binds the start fragment's layout views to its package-visible fields and clears them again.
 * inject looks up each view id through the given Finder, casts it to the field's widget type and
 * stores it, and reset sets the same fifteen fields back to null. inject must run before any of
 * those fields is used, and after reset the fragment must not touch them until inject runs again.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class IgnitionStartFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from the source, so each of these ids must exist
   * in the inflated layout; the quoted text only names the field in that failure message.
   */
  public static void inject(Finder finder, IgnitionStartFragment target, Object source) {
    target.screen1 = (RelativeLayout) finder.findRequiredView(source, R.id.screen1, "field 'mScreen1'");
    target.screen2 = (RelativeLayout) finder.findRequiredView(source, R.id.screen2, "field 'mScreen2'");
    target.baloonText = (TextView) finder.findRequiredView(source, R.id.baloon_txt, "field 'mBaroonText'");
    target.hackadollImage = (ImageView) finder.findRequiredView(source, R.id.img_hackadoll, "field 'mHackadollImage'");
    target.buttonNext = (RelativeLayout) finder.findRequiredView(source, R.id.button_app_next, "field 'mButtonNext'");
    target.startFooter1 = (LinearLayout) finder.findRequiredView(source, R.id.start_footer1, "field 'mStartFooter1'");
    target.startFooter2 = (LinearLayout) finder.findRequiredView(source, R.id.start_footer2, "field 'mStartFooter2'");
    target.linkTermText = (TextView) finder.findRequiredView(source, R.id.link_term_txt, "field 'mLinkTermText'");
    target.buttonAppStart = (RelativeLayout) finder.findRequiredView(source, R.id.button_app_start, "field 'mButtonAppStart'");
    target.buttonAppTakeover = (RelativeLayout) finder.findRequiredView(source, R.id.button_app_takeover, "field 'mButtonAppTakeOver'");
    target.skipText = (TextView) finder.findRequiredView(source, R.id.start_link_txt_skip, "field 'mSkipText'");
    target.buttonPrev = (RelativeLayout) finder.findRequiredView(source, R.id.button_prev, "field 'mButtonPrev'");
    target.btnTwitter = (LinearLayout) finder.findRequiredView(source, R.id.btn_twitter, "field 'mBtnTwitter'");
    target.btnFacebook = (LinearLayout) finder.findRequiredView(source, R.id.btn_facebook, "field 'mBtnFacebook'");
    target.btnGooglePlus = (LinearLayout) finder.findRequiredView(source, R.id.btn_googleplus, "field 'mBtnGooglePlus'");
  }

  /**
   * Nulls every field that inject fills, in the same order, so no view reference outlives the
   * layout it came from.
   */
  public static void reset(IgnitionStartFragment target) {
    target.screen1 = null;
    target.screen2 = null;
    target.baloonText = null;
    target.hackadollImage = null;
    target.buttonNext = null;
    target.startFooter1 = null;
    target.startFooter2 = null;
    target.linkTermText = null;
    target.buttonAppStart = null;
    target.buttonAppTakeover = null;
    target.skipText = null;
    target.buttonPrev = null;
    target.btnTwitter = null;
    target.btnFacebook = null;
    target.btnGooglePlus = null;
  }
}
