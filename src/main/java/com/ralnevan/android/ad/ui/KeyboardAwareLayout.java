/*
 * FrameLayout that infers on-screen keyboard visibility while it is measured and reports each
 * change to an optional listener.
 */
package com.ralnevan.android.ad.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.ralnevan.android.ad.log.AdLogger;

public class KeyboardAwareLayout extends FrameLayout {
    private static final String TAG = KeyboardAwareLayout.class.getSimpleName();
    private Rect visibleRect = new Rect();
    private boolean keyboardShown;
    private KeyboardVisibilityListener listener;

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean keyboardShown);
    }

    public KeyboardAwareLayout(Context context) {
        super(context);
    }

    public final void setListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The context must be an Activity; any other context throws ClassCastException here.
        Activity activity = (Activity) getContext();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        int statusBarHeight = visibleRect.top;
        // Shown means more than 100 pixels of the display are neither status bar nor this layout:
        // display 1920, top 72 and height 1000 leave 848, so shown, while height 1848 leaves 0.
        boolean isKeyboardShown = activity.getWindowManager().getDefaultDisplay().getHeight()-statusBarHeight-measuredHeight > 100;
        // The listener fires only on a change; keyboardShown starts false, so a first measure with
        // no keyboard reports nothing.
        if (isKeyboardShown != keyboardShown) {
            keyboardShown = isKeyboardShown;
            AdLogger.debug(TAG, "onMeasure: h=" + measuredHeight + ", isShown=" + isKeyboardShown);
            if (listener != null) {
                listener.onKeyboardVisibilityChanged(isKeyboardShown);
            }
        }
        // Normal FrameLayout measuring still runs after the check.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
