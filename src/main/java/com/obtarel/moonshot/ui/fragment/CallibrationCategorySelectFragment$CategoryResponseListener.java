/*
 * Receives the category list from the server, marks the load as finished, and fills the fragment's
 * grid with a new adapter that reports check changes back to the fragment.
 */
package com.obtarel.moonshot.ui.fragment;

import com.android.volley.Response.Listener;
import com.obtarel.moonshot.model.GetCalibrationCategoriesResponse;
import com.obtarel.moonshot.ui.adapter.CalibrationCategoryAdapter;

class CallibrationCategorySelectFragment$CategoryResponseListener implements Listener<GetCalibrationCategoriesResponse> {
    final CallibrationCategorySelectFragment fragment;

    CallibrationCategorySelectFragment$CategoryResponseListener(CallibrationCategorySelectFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(GetCalibrationCategoriesResponse response) {
        this.fragment.categoriesPending = false;
        showCategories(response);
    }

    public void showCategories(GetCalibrationCategoriesResponse response) {
        // A null response, null list or empty list returns early: the grid keeps whatever adapter
        // it had and the next button stays as it was.
        if ((response == null) || (response.getCategories() == null) || (response.getCategories().size() == 0)) {
            return;
        }
        this.fragment.adapter = new CalibrationCategoryAdapter(this.fragment.getActivity(), response.getCategories());
        this.fragment.adapter.setOnCheckedCategoryListener(this.fragment);
        this.fragment.gridView.setAdapter(this.fragment.adapter);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
