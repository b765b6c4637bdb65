/*
 * Fires on the Timer thread when the timeout expires and posts a TimeoutRunnable to the owner's
 * handler, which keeps WebView calls on the handler's thread.
 */
package com.ralnevan.android.ad.banner;

import android.webkit.WebView;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    final AdWebViewClient owner;
    final WebView view;

    TimeoutTask(AdWebViewClient owner, WebView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        this.owner.timeoutHandler.post(new TimeoutRunnable(this));
    }
}
