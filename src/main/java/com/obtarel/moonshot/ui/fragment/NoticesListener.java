/*
 * Replaces the adapter contents and the fragment's notices with a freshly fetched list, then
 * repopulates the screen.
 */
package com.obtarel.moonshot.ui.fragment;

import com.android.volley.Response;
import com.obtarel.moonshot.model.GetUserNoticesResponse;
import com.obtarel.moonshot.model.UserNotice;

class NoticesListener implements Response.Listener<GetUserNoticesResponse> {

    final UserNoticeListFragment fragment;

    NoticesListener(UserNoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(GetUserNoticesResponse response) {
        fragment.mAdapter.clear();
        fragment.mNotices = response.getNotices();

        // Three notices become [blank, n1, n2, n3, null], and none becomes [null].
        if (fragment.mNotices.size() > 0) {
            UserNotice header = new UserNotice();
            fragment.mNotices.add(0, header);
        }
        fragment.mNotices.add(null);

        fragment.populateList();
    }

}
