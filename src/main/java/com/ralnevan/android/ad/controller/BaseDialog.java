/*
 * Dialog base that ties cancelability to a close button's visibility and to touch-outside
 * cancelling, and drops the host window's fullscreen flag while the dialog is visible. onStart
 * records in wasFullscreen whether FLAG_FULLSCREEN was set and clears it; onStop re-adds the flag
 * only when that record is true and then resets it, so the two callbacks work as a pair.
 */
package com.ralnevan.android.ad.controller;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.ralnevan.android.ad.log.AdLogger;

public final class BaseDialog extends Dialog {

    protected boolean cancelable;
    /**
     * True only between an onStart that found FLAG_FULLSCREEN set and the next onStop.
     */
    protected boolean wasFullscreen;
    /**
     * May stay null; setCancelable then only updates the flag and the dialog's own cancel
     * settings.
     */
    protected ImageButton closeButton;

    // Dialog sizes
    protected static float[] smallSize =  { 280.0f, 440.0f };
    protected static float[] largeSize = { 560.0f, 880.0f };

    @Override
    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (this.closeButton != null) {
            if (cancelable) {
                this.closeButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's layout space, so the layout does
                // not shift when cancelability changes.
                this.closeButton.setVisibility(View.INVISIBLE);
            }
        }
        this.setCanceledOnTouchOutside(cancelable);
        super.setCancelable(cancelable);
    }

    // Leaves fullscreen while the dialog is shown; onStop restores it.
    @Override
    protected final void onStart() {
        super.onStart();
        Window w = this.getWindow();
        if (w == null) {
            AdLogger.debug("JPBaseDialog", "The dialog's activity is not visual.");
        } else {
            WindowManager.LayoutParams attributes = w.getAttributes();
            this.wasFullscreen = (attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
            if (this.wasFullscreen) {
                w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                AdLogger.debug("JPBaseDialog", "Dialog sets window as not-fullscreen.");
            }
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        Window w = this.getWindow();
        if (w == null) {
            AdLogger.debug("JPBaseDialog", "The dialog's activity is not visual.");
        } else if (this.wasFullscreen) {
            w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            AdLogger.debug("JPBaseDialog", "Dialog sets window as fullscreen.");
            this.wasFullscreen = false;
        }
    }

    /**
     * Returns the shared static array itself, so a caller writing into it changes the size seen by
     * every later caller.
     */
    public static float[] getLargeSize() {
        return largeSize;
    }

    protected BaseDialog() {
        super(null);
    }

}
