/*
 * Click handler that calls the supplied DoneCallback once per click, whatever the dialog or button
 * index, and only logs when no callback was given.
 */
package com.ralnevan.android.ad.controller;

import android.content.DialogInterface;

import com.ralnevan.android.ad.base.ExternalBrowser.DoneCallback;
import com.ralnevan.android.ad.log.AdLogger;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ConfirmDialogController outer;
    final DoneCallback listener;

    ConfirmClickListener(ConfirmDialogController outer, final DoneCallback listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        if (this.listener != null) {
            this.listener.onComplete();
        } else {
            // A null callback is not an error here; AlertDialog still dismisses itself after the
            // button click.
            AdLogger.debug("JPConfirmDialogController", "Listener is not set.");
        }
    }

}
