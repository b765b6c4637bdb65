/*
 * Performs the load-timeout failure on the handler's thread. It stops the WebView, reports
 * NETWORK_ERROR to the receive listener if one is set, shows the error page, and clears the
 * owner's timer so a later startTimeout starts fresh.
 */
package com.ralnevan.android.ad.banner;

import com.ralnevan.android.ad.AdError;
import com.ralnevan.android.ad.AdError.ErrorType;
import com.ralnevan.android.ad.AdUi.OnReceiveAdListener;
import com.ralnevan.android.ad.log.AdLogger;

final class TimeoutRunnable implements Runnable {

    final TimeoutTask task;

    TimeoutRunnable(TimeoutTask timeoutTask) {
        task = timeoutTask;
    }

    @Override
    public final void run() {
        AdLogger.warn("AdWebViewClient", "Webview loading timeout");
        AdLogger.verbose("AdWebViewClient", " in " + this.task.view.getUrl());
        this.task.view.stopLoading();
        OnReceiveAdListener listener = this.task.owner.callback.getReceiveListener();
        if (listener != null) {
            listener.onFailedToReceiveAd(this.task.owner.callback.getAdUi(), new AdError(ErrorType.NETWORK_ERROR));
        }
        this.task.owner.callback.loadErrorPage(this.task.view);
        this.task.owner.cancelTimeout();
    }
}
