/*
 * WebView client that shows a progress view while pages load, sends app-specific URLs to
 * UriCommand, and swaps in a bundled network-error page when offline or when a load fails.
 * currentUrl holds the last real page URL and skips the error page and about:blank. A URL carrying
 * #hackalink=reload is reloaded in two steps. First about:blank loads. When it finishes,
 * currentUrl is loaded again and retryingBlankPage is set, so the next finished page clears the
 * history.
 */
package com.obtarel.moonshot.base.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.ui.command.UriCommand;

public class BaseWebViewClient extends WebViewClient {
    protected View progressView;
    private boolean retryingBlankPage;
    protected String host;
    protected String currentUrl;

    public BaseWebViewClient(View progressView, String startUrl) {
        this.progressView = progressView;
        Uri startUri = Uri.parse(startUrl);
        host = startUri.getHost();
        currentUrl = startUrl;
        retryingBlankPage = false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // These are substring checks, so any URL containing either marker leaves currentUrl
        // unchanged.
        if (!(url.contains("file:///android_asset/networkerror.html") || (url.contains("about:blank")))) {
            // 以下に該当した場合は currentUrl を更新しない
            // - URLが networkerror.html または about:blank の場合
            currentUrl = url;
        }
        ((BaseWebView) view).setPageLoading(true);

        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        /* ロード完了時の処理
         */

        // 履歴を削除する
        if (url.contains("file:///android_asset/networkerror.html") || (url.equals("about:blank")) || retryingBlankPage) {
            view.clearHistory();
            retryingBlankPage = false;
        }

        if (view != null) {
            ((BaseWebView) view).setPageLoading(false);
            // hackalink のリロード要求
            if (url.contains("#hackalink=reload")) {
                // 一度 about:blank を読み込み、履歴を削除してから再読み込みする
                currentUrl = url.replace("#hackalink=reload", "");
                view.loadUrl("about:blank");
            } else if (url.equals("about:blank") && currentUrl != null) {
                // 直前のURLを再読み込みする
                view.loadUrl(currentUrl);
                // Consumed by the next onPageFinished, which clears the history once more and
                // resets this flag.
                retryingBlankPage = true;
            }
        }

        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty URL is passed to the default handling instead of being loaded here.
        if (TextUtils.isEmpty(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // UriCommandで処理できるURLを処理する
        if (UriCommand.canHandle(url)) {
            // A URL that UriCommand accepts runs as an in-app command, and the WebView does not
            // navigate.
            UriCommand.create(url).execute();
            return true;
        }
        ((BaseWebView) view).setPageLoading(true);

        // ネットワークエラーのURLを設定する
        if (!MyApp.isNetworkConnected()) {
            // When offline, the error page is shown instead of attempting the load.
            view.loadUrl("file:///android_asset/networkerror.html");
            return true;
        }

        // The URL is loaded here and true is returned, so every navigation stays in this WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error replaces the page with the bundled error page.
        view.loadUrl("file:///android_asset/networkerror.html");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Host lookup failures are left to WebView's default error display. All other errors show
        // the bundled page.
        if (errorCode != WebViewClient.ERROR_HOST_LOOKUP) {
            view.loadUrl("file:///android_asset/networkerror.html");
        }
    }
}
