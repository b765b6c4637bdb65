/*
 * Turns the server's taste-vector response into the keyword list. The full list is stored on the
 * fragment, a filtered copy goes into a new adapter, and the next button and offline layout are
 * reset.
 */
package com.obtarel.moonshot.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.android.volley.Response.Listener;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.model.SendCalibrationCategoriesResponse;
import com.obtarel.moonshot.receiver.CalibrationKeywordAdapter;

class CallibrationKeywordSelectFragment$KeywordResponseListener implements Listener<SendCalibrationCategoriesResponse> {
    final CallibrationKeywordSelectFragment fragment;

    CallibrationKeywordSelectFragment$KeywordResponseListener(CallibrationKeywordSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(SendCalibrationCategoriesResponse response) {
        handleTasteVectors(response);
    }

    public void handleTasteVectors(SendCalibrationCategoriesResponse response) {
        // A null or empty list returns early, leaving the offline layout and any earlier list on
        // screen.
        if ((response == null) || (response.getTasteVectors() == null) || (response.getTasteVectors().size() == 0)) {
            return;
        }
        this.fragment.tasteVectors = response.getTasteVectors();
        // The adapter receives only vectors whose show order is not "0", all marked checked; the
        // application instance is used as the adapter's context.
        this.fragment.adapter = new CalibrationKeywordAdapter(MyApp.getInstance(), this.fragment.filterAndCheckVectors(response.getTasteVectors()));
        this.fragment.adapter.setCheckedKeywordListener(this.fragment);
        // Alpha 0 makes the divider invisible, so the 10-pixel height only adds spacing between
        // rows.
        ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 255, 255, 255));
        this.fragment.listView.setDivider(colorDrawable);
        this.fragment.listView.setDividerHeight(10);
        this.fragment.listView.setAdapter(this.fragment.adapter);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.nextButton.setClickable(true);
        this.fragment.offlineLayout.setVisibility(View.GONE);
    }
}
