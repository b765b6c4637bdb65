/*
 * Binds GeneralWebViewFragment's views: the web view, the back and refresh buttons, and a spacer.
 * inject looks each one up in source by resource id with ButterKnife's findRequiredView, which
 * throws if one is absent. reset nulls the four fields.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.GeneralWebView;
import com.hackadoll.R;

public class GeneralWebViewFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, GeneralWebViewFragment target, Object source)
    {
        target.webView = ((GeneralWebView)finder.findRequiredView(source, R.id.webView, "field 'mWebView'"));
        target.backButton = ((ImageView)finder.findRequiredView(source, R.id.back, "field 'mNaviBack'"));
        target.refreshButton = ((ImageView)finder.findRequiredView(source, R.id.refresh, "field 'mNaviRefresh'"));
        // The spacer is bound on every API level, although the fragment only shows it on two.
        target.webViewSpacer = finder.findRequiredView(source, R.id.webViewSpacer, "field 'mWebViewSpacer'");
    }

    public static void reset(GeneralWebViewFragment target)
    {
        target.webView = null;
        target.backButton = null;
        target.refreshButton = null;
        target.webViewSpacer = null;
    }
}
