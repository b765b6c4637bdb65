package com.obtarel.moonshot.ui.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;

/**
 * Handles a failed list fetch unless ServiceCheckAction takes it as a maintenance error. It then
 * shows the offline layout, whose reload button calls loadPresents(true), and stops any
 * pull-to-refresh spinner.
 */
class PresentListFragment$PresentListErrorListener implements Response.ErrorListener {
    final PresentListFragment fragment;

     PresentListFragment$PresentListErrorListener(PresentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
            if (!ServiceCheckAction.handleMaintenanceError(fragment.getActivity(), error)) {
                fragment.isLoading = false;
                fragment.showOfflineLayout(true);
                if (fragment.refreshLayout.isRefreshing()) {
                    fragment.refreshLayout.setRefreshing(false);
                }
                fragment.adapter.notifyDataSetChanged();
            }
        }
}
