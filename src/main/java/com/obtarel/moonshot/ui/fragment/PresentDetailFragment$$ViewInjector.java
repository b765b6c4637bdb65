/*
 * Binds the present detail screen's title, header image, expiry text, code text, copy button and
 * web view from an inflated layout into the fragment's fields; reset sets each of them back to
 * null.
 */
package com.obtarel.moonshot.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class PresentDetailFragment$$ViewInjector {
  /**
   * Each required lookup fails with the quoted field description when its id is missing, and the
   * casts assume the layout declares each view with the matching widget type.
   */
  public static void inject(Finder finder, final com.obtarel.moonshot.ui.fragment.PresentDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.present_title, "field 'mPresentTitle'");
    target.titleView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.present_header_image, "field 'mImage'");
    target.headerImage = (com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView) view;
    view = finder.findRequiredView(source, R.id.present_expires_txt, "field 'mExpiresTxt'");
    target.expiresText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.present_code, "field 'mCode'");
    target.codeText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.present_button_copy, "field 'mButtonCopy'");
    target.copyButton = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.present_webview, "field 'mPresentWebView'");
    target.webView = (com.obtarel.moonshot.ui.widget.GeneralWebView) view;
  }

  /**
   * Once these are null, the fragment's null checks on webView make its pause and resume handling
   * skip the web view.
   */
  public static void reset(com.obtarel.moonshot.ui.fragment.PresentDetailFragment target) {
    target.titleView = null;
    target.headerImage = null;
    target.expiresText = null;
    target.codeText = null;
    target.copyButton = null;
    target.webView = null;
  }
}
