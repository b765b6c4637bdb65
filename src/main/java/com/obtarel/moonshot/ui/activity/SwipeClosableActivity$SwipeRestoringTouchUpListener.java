/*
 * Touch-up callback attached to the current page while that page owns the gesture. After a
 * touch-up, it gives flickPlate this activity's touch listener back if the page is still at its
 * edge and reports isZoomed, so swipe handling resumes.
 */
package com.obtarel.moonshot.ui.activity;

import com.obtarel.moonshot.common.ui.widget.ScalableNetworkImageView;
import com.obtarel.moonshot.common.ui.widget.ScalableNetworkImageViewProxy;

class SwipeClosableActivity$SwipeRestoringTouchUpListener implements ScalableNetworkImageView.OnTouchUpEventListener {
    final SwipeClosableActivity activity;

    SwipeClosableActivity$SwipeRestoringTouchUpListener(SwipeClosableActivity owner) {
        activity = owner;
    }

    @Override
    public void onTouchUp() {
        // Ensures the weak reference and its target are non-null before get() is dereferenced
        // below.
        if (activity.isCurrentPageAtEdge()) {
            ScalableNetworkImageViewProxy page = activity.currentPage.get();
            if (page.isZoomed() && activity.flickPlate != null) {
                // 最大までズームアウトが完了したらタッチリスナを設定する
                activity.flickPlate.setOnTouchListener(activity);
            }
        }
    }
}
