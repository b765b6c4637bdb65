/*
 * Handles a failed category request by marking the load as no longer pending. Unless the
 * maintenance check takes the error, it then shows a dialog that can only be closed with its OK
 * button.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.AlertDialog;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.hackadoll.R;

class CallibrationCategorySelectFragment$CategoryErrorListener implements ErrorListener {
    final CallibrationCategorySelectFragment fragment;

    CallibrationCategorySelectFragment$CategoryErrorListener(CallibrationCategorySelectFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
        // Cleared first so a later onPause does not schedule a reload for a request that has
        // already ended.
        this.fragment.categoriesPending = false;
        if (!ServiceCheckAction.handleMaintenanceError(this.fragment.getActivity(), error)) {
            new AlertDialog.Builder(this.fragment.getActivity()).setMessage(R.string.ignition_fail).setCancelable(false).setPositiveButton(R.string.common_label_ok, new CallibrationCategorySelectFragment$CategoryErrorListener$RetryClickListener(this)).create().show();
        }
    }
}
