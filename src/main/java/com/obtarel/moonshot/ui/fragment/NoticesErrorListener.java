/*
 * Handles a failed notice fetch: unless ServiceCheckAction handles it as a maintenance error, the
 * fragment switches to its offline view with the reload button and redraws the list.
 */
package com.obtarel.moonshot.ui.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;

class NoticesErrorListener implements Response.ErrorListener {

    final UserNoticeListFragment fragment;

    NoticesErrorListener(UserNoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!ServiceCheckAction.handleMaintenanceError(fragment.getActivity(), error)) {
            fragment.showOfflineLayout(true);
            fragment.mAdapter.notifyDataSetChanged();
        }
    }

}
