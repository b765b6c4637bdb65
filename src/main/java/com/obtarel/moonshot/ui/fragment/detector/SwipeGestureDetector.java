/*
 * Turns fling gestures into left or right swipe callbacks on an OnSwipeGestureListener. onDown
 * returns true so the GestureDetector keeps tracking the touch and later reports the fling.
 * onFling then checks start position, vertical drift, horizontal distance and speed before calling
 * the listener.
 */
package com.obtarel.moonshot.ui.fragment.detector;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.obtarel.moonshot.app.MyApp;

public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

    /**
     * スワイプモード
     */
    public enum SwipeMode {
        /** 通常スワイプ */
        Normal,
        /** 左端のみ */
        LeftSide;
    }

    private SwipeMode swipeMode = SwipeMode.Normal;
    private OnSwipeGestureListener listener;
    /**
     * These thresholds are in pixels and pixels per second, and are compared with raw MotionEvent
     * coordinates and the fling velocity.
     */
    private int minDistanceX = 120;
    private int maxDistanceY = 250;
    private int minVelocity = 200;

    public void setSwipeMode(SwipeMode swipeMode) {
        this.swipeMode = swipeMode;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        try {
            if (swipeMode == SwipeMode.LeftSide) {
                WindowManager windowManager = (WindowManager) MyApp.getInstance().getSystemService(
                        Context.WINDOW_SERVICE);
                Point point = new Point();
                windowManager.getDefaultDisplay().getSize(point);

                // Example: on a 1080 px wide display the edge band is 108 px, so in LeftSide mode
                // a fling that starts at x=200 is rejected.
                double sideLength = point.x * 0.1;
                if (e1.getX() > sideLength) {
                    return false;
                }
            }

            if (Math.abs(e1.getY() - e2.getY()) > maxDistanceY) {
                return false;
            }

            // Start x minus end x above 120 means the finger moved left, and the reverse
            // difference means it moved right; both cases also need |velocityX| above 200.
            if (e1.getX() - e2.getX() > minDistanceX && Math.abs(velocityX) > minVelocity) {
                if (listener != null) {
                    listener.onSwipeLeft();
                }
            } else if (e2.getX() - e1.getX() > minDistanceX && Math.abs(velocityX) > minVelocity) {
                if (listener != null) {
                    listener.onSwipeRight();
                }
            }
        } catch (Exception e) {
            // 例外は無視する
        }

        // Always false, so the fling is never reported as consumed.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    public void setListener(OnSwipeGestureListener listener) {
        this.listener = listener;
    }

}
