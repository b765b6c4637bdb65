/*
 * Alert dialog that swallows any key event AdPlatform.shouldSuppressMenuKey flags and passes every
 * other event to normal dialog handling.
 */
package com.ralnevan.android.ad.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

import com.ralnevan.android.ad.base.AdPlatform;

public final class ConfirmAlertDialog extends AlertDialog {

    final ConfirmDialogController outer;

    public ConfirmAlertDialog(final ConfirmDialogController outer, final Context context) {
        super(context);
        this.outer = outer;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (AdPlatform.shouldSuppressMenuKey(event)) {
            // Returning true marks the event consumed, so the default dialog handling never sees
            // it.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

}
