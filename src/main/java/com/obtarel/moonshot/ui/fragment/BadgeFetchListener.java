/*
 * Completes a badge notice tap once the badge categories arrive. It clears the fragment's pending
 * flag, refreshes the stored latest badges from the response, marks the tapped badge as read, logs
 * the read with the badge's category id and opens the badge viewer for that category.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;

import com.android.volley.Response;
import com.obtarel.moonshot.action.BadgeAction;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.ReadBadgeLog;
import com.obtarel.moonshot.model.Badge;
import com.obtarel.moonshot.model.BadgeCategoriesResponse;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.data.BadgeManager;

class BadgeFetchListener implements Response.Listener<BadgeCategoriesResponse> {

    final UserNoticeListFragment fragment;
    final Badge badge;

    BadgeFetchListener(UserNoticeListFragment fragment, Badge badge) {
        this.fragment = fragment;
        this.badge = badge;
    }

    @Override
    public void onResponse(BadgeCategoriesResponse response) {
        // Cleared first, so another badge tap is accepted even if a later step throws.
        fragment.mBadgeActionPending = false;
        BadgeManager.extractLatestBadges(response);
        BadgeAction.markBadgeAsRead(badge);
        KPI.getInstance().addLog(new ReadBadgeLog(badge.getCategoryId()));
        Bundle bundle = new Bundle();
        bundle.putString(PageDispatcher.BundleKey.BADGE_CATEGORY_ID.name(), badge.getCategoryId());
        PageDispatcher.launchActivity(fragment.getActivity(),
                PageDispatcher.ActivityType.ACTIVITY_BADGE_VIEWER, bundle);
    }

}
