/*
 * Base activity that lets the user drag its content vertically to close it, fading the content as
 * it moves, while horizontal drags go to a ViewPager. Multi-finger gestures go to the current
 * zoomable page. Touches arrive on flickPlate through onTouch. touchConsumed marks pages that have
 * taken over a gesture; while that holds, the plate's listener is removed and touchUpListener
 * later restores it. Subclasses must call resetPages, setCurrentPage or clearCurrentPage after
 * views are injected, because initPages sets a listener on flickPlate.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.common.ui.widget.ScalableNetworkImageView;
import com.obtarel.moonshot.common.ui.widget.ScalableNetworkImageViewProxy;
import com.obtarel.moonshot.common.util.LogUtil;
import com.hackadoll.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public class SwipeClosableActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    RelativeLayout rootView;

    View flickPlate;

    ViewPager viewPager;

    /**
     * Start point of the last single-finger ACTION_DOWN; each move measures its distance from
     * here.
     */
    private float downX;
    private float downY;
    /**
     * Wall-clock milliseconds of that ACTION_DOWN, used to detect a tap shorter than 300 ms on
     * release.
     */
    private long downTime;

    /**
     * Copy of the ACTION_DOWN, held weakly and replayed to the page when a second finger arrives,
     * so the page sees the gesture from its start.
     */
    private WeakReference<MotionEvent> downEvent;
    /**
     * Keeps the copied ACTION_DOWN reachable so the weak reference above stays valid until replay.
     */
    private MotionEvent downEventCopy;
    /**
     * A quarter of the screen height in pixels; the content is fully transparent at this offset.
     * For example, 1920 px gives 480.
     */
    private float fadeDistance;
    private float closeDistance;
    /**
     * Locked by the first non-zero move of a gesture and reset to NONE on every ACTION_DOWN.
     */
    private SwipeClosableActivity$FlickDirection flickDirection;
    /**
     * Package-visible so touchUpListener can read it; null or cleared means no zoomable page is
     * known.
     */
    WeakReference<ScalableNetworkImageViewProxy> currentPage;

    /**
     * One flag per page index; true means a multi-touch gesture on that page was handed to the
     * page. It must hold more entries than any page index that is used, or get throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<Boolean> touchConsumed;

    protected void resetPages(int numOfPages){
        initPages(numOfPages);
    }

    /**
     * Single-page mode: the given view is the only page, and one flag slot is created.
     */
    protected void setCurrentPage(ScalableNetworkImageViewProxy page) {
        this.currentPage = new WeakReference<ScalableNetworkImageViewProxy>(page);
        initPages(1);
    }

    protected void clearCurrentPage() {
        this.currentPage = null;
        initPages(1);
    }

    /**
     * Rebuilds every flag as false, recomputes the distances from the current display metrics and
     * reattaches the touch listener. flickPlate must already be injected.
     */
    private void initPages(int numOfPages) {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        touchConsumed = new ArrayList<Boolean>();

        for(int i=0; i < numOfPages; i++) {
            touchConsumed.add(new Boolean(false));
        }

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        // heightPixels / 4 is integer division, so 1922 px gives 480, and closeDistance is then
        // 240.0.
        fadeDistance = metrics.heightPixels / 4;
        closeDistance = fadeDistance / 2;

        flickPlate.setOnTouchListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    /**
     * Keeps the flags of the selected page and its two neighbours and clears all others. For
     * example, selecting 3 clears 0, 1 and 5 onward. The stored down event and page are dropped
     * because they belong to the previous page.
     */
    @Override
    public void onPageSelected(int i) {
        for(int j=0; j < touchConsumed.size(); j++) {
            if (j < i - 1 || i + 1 < j) {
                touchConsumed.set(j, new Boolean(false));
            }
        }
        this.downEvent = null;
        this.currentPage = null;
        // If the selected page still owns a gesture, the plate stops listening and the page's
        // touch-up callback decides when swiping resumes.
        if (touchConsumed.get(i)) {
            if (flickPlate != null) {
                flickPlate.setOnTouchListener(null);
            }
            findPageFragment(i);
            if (isCurrentPageAtEdge()) {
                this.currentPage.get().setOnTouchUpEventListener(touchUpListener);
            }
        } else {
            if (flickPlate != null) {
                flickPlate.setOnTouchListener(this);
            }
        }
    }

    /**
     * True only when a current page exists and reports isAtEdge; callers rely on this check before
     * dereferencing currentPage.get().
     */
    boolean isCurrentPageAtEdge() {
        if (currentPage != null && currentPage.get() != null) {
            return currentPage.get().isAtEdge();
        } else {
            return false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Routes one event from flickPlate. Multi-touch goes to the page. Single touches go to the
     * page while it is at its edge and isZoomed is false; otherwise they drive the swipe state
     * machine below. It returns true only where the swipe logic itself takes the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int page = 0;
        if (viewPager != null) {
            page = viewPager.getCurrentItem();
        }
        boolean result = false;
        // A second finger cancels any swipe in progress by snapping the content back to position 0
        // and full opacity.
        if (motionEvent.getPointerCount() > 1) {
            // ２点以上のタッチを検知したら拡大縮小処理へ導く
            rootView.setY(0.0f);
            rootView.setAlpha(1.0f);
            if(isCurrentPageAtEdge()) {
                if (!touchConsumed.get(page)) {
                    // 最初のDOWNイベント(と過去の指イベント)の消費
                    if (downEvent != null && downEvent.get() != null) {
                        // Replayed only once per gesture, because the flag set just below blocks
                        // it on later multi-touch events.
                        currentPage.get().handleTouchEvent(downEvent.get());
                    }
                    touchConsumed.set(page, new Boolean(true));
                }
                // マルチタッチイベントの消費
                currentPage.get().handleTouchEvent(motionEvent);
            }
        } else {
            if (isCurrentPageAtEdge() && !currentPage.get().isZoomed()) {
                currentPage.get().handleTouchEvent(motionEvent);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // ズームイン時以外で指が離れた場合は、タッチアップリスナへ処理を委ねる
                    flickPlate.setOnTouchListener(null);
                    currentPage.get().setOnTouchUpEventListener(touchUpListener);
                }
            } else {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture starts unconsumed, and the page is looked up again because
                        // the pager may have moved since the last gesture.
                        touchConsumed.set(page, new Boolean(false));
                        if (viewPager != null) {
                            this.currentPage = null;
                            findPageFragment(page);
                        }
                        // The event is copied because the framework may recycle the original once
                        // dispatch returns, while this copy is kept for replay and fed to the
                        // pager.
                        final MotionEvent actionDownEvent = MotionEvent.obtain(motionEvent);
                        this.downEventCopy = actionDownEvent;
                        this.downEvent = new WeakReference<MotionEvent>(actionDownEvent);
                        this.downX = actionDownEvent.getX();
                        this.downY = actionDownEvent.getY();
                        this.flickDirection = SwipeClosableActivity$FlickDirection.NONE;
                        if (viewPager != null) {
                            viewPager.onTouchEvent(actionDownEvent);
                        }
                        this.downTime = new Date().getTime();
                        // Returning true on DOWN is what makes the later MOVE and UP events of
                        // this gesture arrive here.
                        result = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!touchConsumed.get(page)) {
                            float distanceX = motionEvent.getX() - downX;
                            float distanceY = motionEvent.getY() - downY;

                            // The larger axis wins and ties go to VERTICAL. For example, dx=5 and
                            // dy=-12 locks the gesture to VERTICAL.
                            if (flickDirection == SwipeClosableActivity$FlickDirection.NONE && (distanceX != 0 || distanceY != 0)) {
                                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                                    flickDirection = SwipeClosableActivity$FlickDirection.HORIZONTAL;
                                } else {
                                    flickDirection = SwipeClosableActivity$FlickDirection.VERTICAL;
                                }
                            }
                            if (flickDirection == SwipeClosableActivity$FlickDirection.VERTICAL) {
                                rootView.setY(rootView.getY() + distanceY);
                                float distance = Math.abs(rootView.getY());
                                if (distance <= fadeDistance) {
                                    // Opacity falls linearly with the offset. With fadeDistance
                                    // 480, an offset of -120 gives alpha 0.75.
                                    rootView.setAlpha(1 - (distance / fadeDistance));
                                } else {
                                    rootView.setAlpha(0.0f);
                                }
                                result = true;
                            } else if (flickDirection == SwipeClosableActivity$FlickDirection.HORIZONTAL) {
                                // Exceptions thrown by the pager's touch handling are logged and
                                // swallowed, so the gesture does not crash the activity.
                                try {
                                    if (viewPager != null) {
                                        viewPager.onTouchEvent(motionEvent);
                                    }
                                } catch (Exception e) {
                                    LogUtil.logException(e);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!touchConsumed.get(page)) {
                            // A release within 300 ms of the down counts as a tap and fires the
                            // subclass hook, whatever the drag direction.
                            if (new Date().getTime() - downTime < 300) {
                                notifyForeground();
                            }
                            if (flickDirection == SwipeClosableActivity$FlickDirection.VERTICAL) {
                                // Dragging at least closeDistance, which is half the fade distance
                                // and so around alpha 0.5, closes the activity. A shorter drag
                                // animates back.
                                if (Math.abs(rootView.getY()) >= closeDistance) {
                                    finish();
                                } else {
                                    AnimationSet animation = new AnimationSet(true);
                                    animation.addAnimation(new TranslateAnimation(0, 0, rootView.getY(), 0));
                                    animation.addAnimation(new AlphaAnimation(rootView.getAlpha(), 1.0f));
                                    animation.setDuration(300);

                                    // The real position is reset at once, and the animation draws
                                    // the view sliding and fading back from where it was over 300
                                    // ms.
                                    rootView.setY(0);
                                    rootView.setAlpha(1.0f);
                                    rootView.startAnimation(animation);
                                }
                                result = true;
                            } else if (flickDirection == SwipeClosableActivity$FlickDirection.HORIZONTAL) {
                                try {
                                    if (viewPager != null) {
                                        viewPager.onTouchEvent(motionEvent);
                                    }
                                } catch (Exception e) {
                                    LogUtil.logException(e);
                                }
                            }
                        }else {
                            // The UP of a gesture owned by the page clears the flag, so the next
                            // gesture starts in swipe mode.
                            touchConsumed.set(page, new Boolean(false));
                        }
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Uses the tag that FragmentPagerAdapter gives its fragments,
     * "android:switcher:<pagerId>:<position>". currentPage is replaced only when a matching
     * fragment implements the proxy interface; otherwise it keeps its old value, which callers
     * null beforehand.
     */
    private void findPageFragment(int page) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + page);
        if (fragment != null && fragment instanceof ScalableNetworkImageViewProxy) {
            this.currentPage = new WeakReference<ScalableNetworkImageViewProxy>((ScalableNetworkImageViewProxy) fragment);
        }
    }

    /**
     * No-op hook that subclasses override to react to a short tap on the content.
     */
    protected void notifyForeground() {
        // 子クラスでの処理
    }

    /**
     * Attached to the page whenever it takes over a gesture; it reads this activity's
     * package-visible fields.
     */
    private ScalableNetworkImageView.OnTouchUpEventListener touchUpListener = new SwipeClosableActivity$SwipeRestoringTouchUpListener(this);
}
