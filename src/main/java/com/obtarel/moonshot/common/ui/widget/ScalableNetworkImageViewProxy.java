/*
 * Declares touch forwarding, touch-up listener registration, and zoom and edge queries for a
 * scalable image view.
 */
package com.obtarel.moonshot.common.ui.widget;

import android.view.MotionEvent;

public interface ScalableNetworkImageViewProxy {
    void setOnTouchUpEventListener(ScalableNetworkImageView.OnTouchUpEventListener onTouchUpEventListener);
    void handleTouchEvent(MotionEvent ev);
    boolean isZoomed();
    boolean isAtEdge();
}
