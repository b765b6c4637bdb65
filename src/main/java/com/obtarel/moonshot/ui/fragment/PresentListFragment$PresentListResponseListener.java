package com.obtarel.moonshot.ui.fragment;

import com.android.volley.Response;
import com.obtarel.moonshot.model.PresentArticles;

/**
 * Replaces the shown list with a fetched one. The adapter is cleared first because showPresents
 * appends, and the new list becomes the fragment's saved state.
 */
class PresentListFragment$PresentListResponseListener implements Response.Listener<PresentArticles> {
    final PresentListFragment fragment;

     PresentListFragment$PresentListResponseListener(PresentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(PresentArticles response) {
            fragment.adapter.clear();
            fragment.presents = response.getPresents();
            fragment.showPresents();
        }
}
