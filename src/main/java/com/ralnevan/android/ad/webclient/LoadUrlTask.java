/*
 * Runnable that loadUrl posts to the UI thread; it loads the stored URL into the client's WebView.
 */
package com.ralnevan.android.ad.webclient;

final class LoadUrlTask implements Runnable {
  final JpWebViewClient webClient;
  final String url;

  LoadUrlTask(JpWebViewClient jpWebViewClient, String s) {
    webClient = jpWebViewClient;
    url = s;
  }

  @Override
  public final void run() {
    webClient.webView.loadUrl(url);
  }
}
