/*
 * RelativeLayout that infers soft-keyboard visibility from height changes seen during measurement
 * and notifies registered listeners. If the parent proposes a smaller height than the current one,
 * the keyboard is taken as shown. A larger proposed height means hidden, and an equal one notifies
 * nothing.
 */
package com.obtarel.moonshot.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class KeyboardDetectorRelativeLayout extends RelativeLayout {

    private ArrayList<IKeyboardChanged> keyboardListeners = new ArrayList<IKeyboardChanged>();

    public interface IKeyboardChanged {
        public void onKeyboardShown();

        public void onKeyboardHidden();
    }

    public KeyboardDetectorRelativeLayout(final Context context) {
        super(context);
    }

    public KeyboardDetectorRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDetectorRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addKeyboardListener(IKeyboardChanged listener) {
        keyboardListeners.add(listener);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int proposedheight = View.MeasureSpec.getSize(heightMeasureSpec);
        final int actualHeight = getHeight();
        // For example, a current height of 1800 px and a proposed height of 1100 px count as
        // shown. Every measure pass with a different height notifies again, so listeners may be
        // called repeatedly.
        if (actualHeight > proposedheight) {
            notifyKeyboardShown();
        } else if (actualHeight < proposedheight) {
            notifyKeyboardHidden();
        }

        // Notifying before super.onMeasure means getHeight still reflects the previous layout when
        // heights are compared.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void notifyKeyboardHidden() {
        for (IKeyboardChanged listener : keyboardListeners) {
            listener.onKeyboardHidden();
        }
    }

    private void notifyKeyboardShown() {
        for (IKeyboardChanged listener : keyboardListeners) {
            listener.onKeyboardShown();
        }
    }
}
