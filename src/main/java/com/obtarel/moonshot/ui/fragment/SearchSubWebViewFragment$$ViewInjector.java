/*
 * Assigns the view fields of SearchSubWebViewFragment from its layout by resource id, and clears
 * them again in reset.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.GeneralWebView;
import com.hackadoll.R;

public class SearchSubWebViewFragment$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent, so the layout must hold all six views, and each
   * cast must match the view's actual class.
   */
  public static void inject(ButterKnife.Finder finder, final SearchSubWebViewFragment target, Object source) {
    target.mWebViewLayout = (LinearLayout) finder.findRequiredView(source, R.id.webview_layout, "field 'mWebViewLayout'");
    target.mWebView = (GeneralWebView) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mNaviBack = (ImageButton) finder.findRequiredView(source, R.id.navigation_back, "field 'mNaviBack'");
    target.mNaviNext = (ImageButton) finder.findRequiredView(source, R.id.navigation_next, "field 'mNaviNext'");
    target.mNaviRefresh = (ImageButton) finder.findRequiredView(source, R.id.refresh, "field 'mNaviRefresh'");
    target.mFooterSpace = finder.findRequiredView(source, R.id.layout_footer_space, "field 'mFooterSpace'");
  }

  /**
   * Dropping the references lets the destroyed views be collected while the fragment object lives
   * on.
   */
  public static void reset(SearchSubWebViewFragment target) {
    target.mWebViewLayout = null;
    target.mWebView = null;
    target.mNaviBack = null;
    target.mNaviNext = null;
    target.mNaviRefresh = null;
    target.mFooterSpace = null;
  }
}
