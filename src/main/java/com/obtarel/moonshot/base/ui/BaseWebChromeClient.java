/*
 * Chrome client whose progress callback does nothing. BaseWebViewClient toggles the progress view
 * instead.
 */
package com.obtarel.moonshot.base.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BaseWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
