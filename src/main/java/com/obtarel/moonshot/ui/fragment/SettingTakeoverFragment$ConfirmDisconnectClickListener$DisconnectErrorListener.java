/*
 * Error listener for the disconnect request. It shows a failure message and marks the account as
 * connected again, which turns its switch back on. The user had already switched it off before the
 * request was sent, and the request failed.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hackadoll.R;

class SettingTakeoverFragment$ConfirmDisconnectClickListener$DisconnectErrorListener implements Response.ErrorListener {

    /** Parent Field */
	final private SettingTakeoverFragment$ConfirmDisconnectClickListener parentListener;
	
	SettingTakeoverFragment$ConfirmDisconnectClickListener$DisconnectErrorListener(SettingTakeoverFragment$ConfirmDisconnectClickListener listener){
		parentListener = listener;
	}
	
	@Override
	public void onErrorResponse(final VolleyError error) {
        new AlertDialog.Builder(parentListener.outerFragment.getActivity())
                .setMessage(R.string.takeover_disconnect_fail)
                .setPositiveButton(R.string.common_label_ok, null)
                .create()
                .show();
        parentListener.outerFragment.updateConnectionState(parentListener.accountType, true);
	}

}
