package com.obtarel.moonshot.ui.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Any failure of the popular-headers request shows the offline view, with no maintenance-error
 * check.
 */
class RankingFragment$PopularHeadersErrorListener implements Response.ErrorListener {
    final RankingFragment fragment;

     RankingFragment$PopularHeadersErrorListener(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.setOfflineVisible(true);
    }
}
