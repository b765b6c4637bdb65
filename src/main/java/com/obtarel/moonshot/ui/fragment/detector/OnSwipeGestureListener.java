/*
 * Callbacks fired by SwipeGestureDetector when it recognizes a horizontal fling.
 */
package com.obtarel.moonshot.ui.fragment.detector;

/**
 * スワイプ時の挙動を規定するリスナー
 */
public interface OnSwipeGestureListener {
    void onSwipeRight();

    void onSwipeLeft();
}
