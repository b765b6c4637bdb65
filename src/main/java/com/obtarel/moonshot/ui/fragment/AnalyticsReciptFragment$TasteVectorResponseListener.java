/*
 * Success listener for the taste vector request. It casts the response, keeps the keyword list
 * only if it has at least one entry, and then hands over to populateReceipt.
 */
package com.obtarel.moonshot.ui.fragment;

import com.android.volley.Response;
import com.obtarel.moonshot.model.GetUserTasteVectorsReponse;

class AnalyticsReciptFragment$TasteVectorResponseListener implements Response.Listener {
    AnalyticsReciptFragment$TasteVectorResponseListener(AnalyticsReciptFragment fragment) {
        analyticsFragment = fragment;
    }

    @Override
    public void onResponse(Object obj) {
        handleTasteVectors((GetUserTasteVectorsReponse) obj);
    }

    public void handleTasteVectors(GetUserTasteVectorsReponse reponse) {
        // An empty list is stored as null, so saved state and populateReceipt see a single no-data
        // case, which shows the offline view.
        if (reponse.getTasteVectors() != null && reponse.getTasteVectors().size() > 0)
            analyticsFragment.tasteVectors = reponse.getTasteVectors();
        else
            analyticsFragment.tasteVectors = null;
        analyticsFragment.populateReceipt();
    }

    final AnalyticsReciptFragment analyticsFragment;
}
