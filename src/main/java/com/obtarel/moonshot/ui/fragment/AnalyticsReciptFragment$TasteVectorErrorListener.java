/*
 * Error listener for the taste vector request. It first lets ServiceCheckAction handle a
 * maintenance error, and only when that returns false does it show the fragment's offline view
 * with its reload button.
 */
package com.obtarel.moonshot.ui.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;

class AnalyticsReciptFragment$TasteVectorErrorListener implements Response.ErrorListener {
    AnalyticsReciptFragment$TasteVectorErrorListener(AnalyticsReciptFragment fragment) {
        analyticsFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        if (!ServiceCheckAction.handleMaintenanceError(analyticsFragment.getActivity(), volleyerror))
            analyticsFragment.showOffline(true);
    }

    final AnalyticsReciptFragment analyticsFragment;
}
