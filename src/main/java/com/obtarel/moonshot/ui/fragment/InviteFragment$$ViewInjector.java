/*
 * Binds the invite screen's web view and its back and refresh image buttons from an inflated
 * layout into the fragment's fields, and reset clears those references again.
 */
package com.obtarel.moonshot.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class InviteFragment$$ViewInjector {
  public static void inject(Finder finder, final com.obtarel.moonshot.ui.fragment.InviteFragment target, Object source) {
    View view;
    // Each required lookup fails with the quoted field description if the id is absent, so a
    // layout missing any of the three views cannot be bound.
    view = finder.findRequiredView(source, R.id.inviteWebView, "field 'mWebView'");
    target.webView = (com.obtarel.moonshot.ui.widget.GeneralWebView) view;
    view = finder.findRequiredView(source, R.id.inviteBack, "field 'mBack'");
    target.backButton = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.inviteRefresh, "field 'mRefresh'");
    target.refreshButton = (android.widget.ImageView) view;
  }

  public static void reset(com.obtarel.moonshot.ui.fragment.InviteFragment target) {
    target.webView = null;
    target.backButton = null;
    target.refreshButton = null;
  }
}
