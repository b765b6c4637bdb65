/*
 * launchUrl shows a one-button confirmation dialog rather than opening anything, handing its
 * arguments to a DialogRunnable run on the given activity's UI thread.
 */
package com.ralnevan.android.ad.controller;

import android.app.Activity;

import com.ralnevan.android.ad.base.ExternalBrowser;
import com.ralnevan.android.ad.base.ExternalBrowser.DoneCallback;

public final class ConfirmDialogController extends ExternalBrowser {

    /**
     * Returns before any tap; the listener fires later, only when the button is pressed.
     */
    @Override
    public final void launchUrl(Activity activity, String title, String message,
            String buttonText, DoneCallback listener) {
        // The dialog is built and shown on the UI thread.
        activity.runOnUiThread(new DialogRunnable(this, activity, title,
                message, buttonText, listener));
    }

}
