/*
 * On a failed badge category fetch, only clears the fragment's pending flag so the next badge tap
 * can retry; nothing is shown to the user.
 */
package com.obtarel.moonshot.ui.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BadgeFetchErrorListener implements Response.ErrorListener {

    final UserNoticeListFragment fragment;

    BadgeFetchErrorListener(UserNoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.mBadgeActionPending = false;
    }

}
