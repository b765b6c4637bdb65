package com.obtarel.moonshot.ui.fragment;

import android.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.common.network.MoonShotError;
import com.hackadoll.R;

/**
 * Handles a failed serial-code request. ServiceCheckAction gets the error first, and when it
 * reports the error handled, no dialog appears here. Otherwise a MoonShotError whose code is
 * INVALID_SERIAL_CODE shows the invalid-code message, and every other error, including other
 * MoonShotError codes, shows the generic send-failure message. The OK buttons have no listener, so
 * they only dismiss and the entered code stays in the field.
 */
class PresentListFragment$SerialCodeErrorListener implements Response.ErrorListener {
    final PresentListFragment fragment;

     PresentListFragment$SerialCodeErrorListener(PresentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
            if (!ServiceCheckAction.handleMaintenanceError(fragment.getActivity(), error)) {
                if (error instanceof MoonShotError && ((MoonShotError) error).getCode() == MoonShotError.INVALID_SERIAL_CODE) {
                    new AlertDialog.Builder(fragment.getActivity())
                            .setTitle("")
                            .setMessage(R.string.present_message_serial_code_invalid)
                            .setPositiveButton(R.string.common_label_ok, null)
                            .create()
                            .show();
                } else {
                    new AlertDialog.Builder(fragment.getActivity())
                            .setTitle("")
                            .setMessage(R.string.present_message_serial_code_send_fail)
                            .setPositiveButton(R.string.common_label_ok, null)
                            .create()
                            .show();
                }
            }
        }
}
