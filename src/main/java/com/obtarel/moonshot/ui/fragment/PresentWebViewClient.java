package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.obtarel.moonshot.common.util.IntentUtil;
import com.obtarel.moonshot.ui.widget.GeneralWebViewClient;

/**
 * WebViewClient that opens http links outside the WebView.
 */
class PresentWebViewClient extends GeneralWebViewClient {

    /**
     * Passes the offline view and screen id straight to GeneralWebViewClient.
     */
    public PresentWebViewClient(Activity activity, View layoutOfflineView, String screenId) {
        super(activity, layoutOfflineView, screenId);
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any non-empty URL starting with "http", which includes "https", is claimed here and
        // returns true so the WebView does not load it. This happens even when activityRef is null
        // and nothing is opened. Empty and other URLs are left to the superclass.
        boolean isShouldOverride = false;
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (activityRef != null) {
                IntentUtil.openInBrowser(activityRef.get(), url);
            }
            isShouldOverride = true;
        } else {
            isShouldOverride = super.shouldOverrideUrlLoading(view, url);
        }

        return isShouldOverride;
    }
}
