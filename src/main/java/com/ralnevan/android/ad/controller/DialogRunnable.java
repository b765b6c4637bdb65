/*
 * Carries the arguments of one launchUrl call and, when run on the UI thread, builds a
 * ConfirmAlertDialog with a single positive button wired to ConfirmClickListener and shows it.
 */
package com.ralnevan.android.ad.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;

import com.ralnevan.android.ad.base.ExternalBrowser.DoneCallback;
import com.ralnevan.android.ad.log.AdLogger;

final class DialogRunnable implements Runnable {

    final Activity activity;
    final String title;
    final String message;
    final String buttonText;
    final DoneCallback listener;

    final ConfirmDialogController outer;

    DialogRunnable(ConfirmDialogController outer, final Activity activity, final String title,
            final String message, final String buttonText, final DoneCallback listener) {
        this.outer = outer;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final AlertDialog dialog;
        AdLogger.debug("JPConfirmDialogController", this.title + " : " + this.message);
        final OnClickListener click_listener;
        // The activity serves as the dialog's context, so it must still be alive when this runs.
        dialog = new ConfirmAlertDialog(outer, this.activity);
        dialog.setTitle(this.title);
        dialog.setMessage(this.message);
        // Outside taps no longer dismiss it, but the back key still can, and cancelling that way
        // never calls the DoneCallback.
        dialog.setCanceledOnTouchOutside(false);
        click_listener = new ConfirmClickListener(outer, this.listener);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, this.buttonText, click_listener);
        dialog.show();
    }

}
