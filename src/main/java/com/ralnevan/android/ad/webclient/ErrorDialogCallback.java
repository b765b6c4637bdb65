/*
 * Done callback for the connection-error dialog that JpWebViewClient.loadUrl shows; on completion
 * it calls onDismissed on its listener field if that field is non-null.
 */
package com.ralnevan.android.ad.webclient;

import com.ralnevan.android.ad.base.ExternalBrowser.DoneCallback;

final class ErrorDialogCallback implements DoneCallback {
  final JpWebViewClient webClient;
  final DismissListener listener;

  ErrorDialogCallback(JpWebViewClient jpWebViewClient) {
    this.webClient = jpWebViewClient;
    listener = null;
  }

  @Override
  public final void onComplete() {
    if (listener != null) {
      listener.onDismissed();
    }
  }
}
