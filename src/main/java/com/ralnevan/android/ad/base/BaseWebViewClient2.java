package com.ralnevan.android.ad.base;

import android.webkit.WebViewClient;

/**
 * Abstract class for Ralnevan Android Sdk to communicate with WebView component.
 */
public abstract class BaseWebViewClient2 extends WebViewClient {

    public interface ReadyCheck {
        public boolean isAvailable();
    }
}
