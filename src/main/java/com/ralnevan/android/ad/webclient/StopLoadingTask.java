/*
 * Runnable that reset posts to the UI thread; it stops loading in the client's WebView.
 */
package com.ralnevan.android.ad.webclient;

final class StopLoadingTask implements Runnable {
  final JpWebViewClient webClient;

  StopLoadingTask(JpWebViewClient jpWebViewClient) {
    webClient = jpWebViewClient;
  }

  @Override
  public final void run() {
    webClient.webView.stopLoading();
  }
}
