package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.ui.widget.GeneralWebViewClient;

public class TakeoverWebViewClient extends GeneralWebViewClient {

    public TakeoverWebViewClient(Activity activity, View offlineView, String reloadAddress) {
        super(activity, offlineView, reloadAddress);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("ms://auth?")) {
            PreferenceConfig.setTakeoverWebviewReturnParam(url);
            if (activityRef != null) {
                activityRef.get().finish();
            }
            // Returning true tells the WebView the URL was handled, so the custom scheme is never
            // loaded as a page.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

}
