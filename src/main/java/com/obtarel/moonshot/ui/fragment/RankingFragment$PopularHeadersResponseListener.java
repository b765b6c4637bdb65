package com.obtarel.moonshot.ui.fragment;

import com.android.volley.Response;
import com.obtarel.moonshot.model.PopularHeader;
import com.obtarel.moonshot.model.UserPopularHeadersResponse;

import java.util.ArrayList;

/**
 * Turns the popular-headers response into tab entries in "title,genreId" form, for example title
 * "Weekly" with genre 7 giving "Weekly,7". The loading view is hidden before the list is built,
 * and the list goes to prependEmptyIndex, which adds the trailing blank page.
 */
class RankingFragment$PopularHeadersResponseListener implements Response.Listener<UserPopularHeadersResponse> {
    final RankingFragment fragment;

     RankingFragment$PopularHeadersResponseListener(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UserPopularHeadersResponse response) {
        ArrayList<PopularHeader> popularHeaders = response.getPopularHeaders();
        fragment.setLoadingVisible(false);
        final ArrayList<String> indexList = new ArrayList<String>();
        for (PopularHeader popularHeader : popularHeaders) {
            indexList.add(popularHeader.getTitle() + "," + popularHeader.getContentGenreId());
        }
        fragment.prependEmptyIndex(indexList);
    }
}
