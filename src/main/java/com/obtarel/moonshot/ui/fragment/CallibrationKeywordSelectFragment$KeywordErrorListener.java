/*
 * On a failed keyword request, shows the offline layout unless the maintenance check takes the
 * error; that layout's reload button sends the request again.
 */
package com.obtarel.moonshot.ui.fragment;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;

class CallibrationKeywordSelectFragment$KeywordErrorListener implements ErrorListener {
	final CallibrationKeywordSelectFragment fragment;


	CallibrationKeywordSelectFragment$KeywordErrorListener(CallibrationKeywordSelectFragment fragment) {
		this.fragment = fragment;
	}

	public void onErrorResponse(VolleyError error) {
		// The list and adapter are left untouched.
		if (!ServiceCheckAction.handleMaintenanceError(this.fragment.getActivity(), error))
			this.fragment.offlineLayout.setVisibility(View.VISIBLE);
	}
}
