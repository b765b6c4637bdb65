package com.obtarel.moonshot.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that zooms with two fingers and pans with one while zoomed in. Its bitmap is set by
 * the caller. Touches reach it from the swipe-closable activity through handleTouchEvent, and
 * directly while the activity has handed the gesture over; every lift of the last finger is
 * reported to the OnTouchUpEventListener.
 */
public class ScalableNetworkImageView extends ImageView implements ScalableNetworkImageViewProxy {

    public interface OnTouchUpEventListener {
        void onTouchUp();
    }

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private OnTouchUpEventListener touchUpListener;
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private int lastPointerId;

    public ScalableNetworkImageView(Context context) {
        this(context, null);
    }

    public ScalableNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    @Override
    public void setOnTouchUpEventListener(OnTouchUpEventListener onTouchUpEventListener) {
        touchUpListener = onTouchUpEventListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouchEvent(event);
        return true;
    }

    @Override
    public void handleTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                lastPointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1 && scale > 1f && ev.getPointerId(0) == lastPointerId) {
                    moveBy(ev.getRawX() - lastX, ev.getRawY() - lastY);
                }
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                lastPointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scale < 1f) {
                    setScale(1f);
                }
                if (touchUpListener != null) {
                    touchUpListener.onTouchUp();
                }
                break;
        }
    }

    /**
     * True while the image is at its fitted size, zoomed all the way out, so that swipes may close
     * or page the viewer.
     */
    @Override
    public boolean isZoomed() {
        return scale <= 1f;
    }

    /**
     * True once the view holds an image that it can zoom.
     */
    @Override
    public boolean isAtEdge() {
        return getDrawable() != null;
    }

    private void setScale(float newScale) {
        scale = Math.max(0.5f, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        if (scale <= 1f) {
            setTranslationX(0f);
            setTranslationY(0f);
        } else {
            moveBy(0f, 0f);
        }
    }

    private void moveBy(float dx, float dy) {
        float maxX = (scale - 1f) * getWidth() / 2f;
        float maxY = (scale - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }
}
