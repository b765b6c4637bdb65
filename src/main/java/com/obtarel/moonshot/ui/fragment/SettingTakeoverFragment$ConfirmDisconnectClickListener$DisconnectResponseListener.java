/*
 * Success listener for the disconnect request started by SettingTakeoverFragment$ConfirmDisconnectClickListener. It shows a
 * success message and marks that listener's account type as not connected, so the cached data and
 * the switch stay off. It reaches the fragment and the type through the parent listener's
 * package-visible fields.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.AlertDialog;

import com.android.volley.Response;
import com.hackadoll.R;

class SettingTakeoverFragment$ConfirmDisconnectClickListener$DisconnectResponseListener implements Response.Listener<Void> {

    /** Parent Field */
	final private SettingTakeoverFragment$ConfirmDisconnectClickListener parentListener;
	
	SettingTakeoverFragment$ConfirmDisconnectClickListener$DisconnectResponseListener(SettingTakeoverFragment$ConfirmDisconnectClickListener listener){
		parentListener = listener;
	}

	@Override
	public void onResponse(Void response) {
		onDisconnectSuccess(response);
	}

	public void onDisconnectSuccess(Void response) {
        new AlertDialog.Builder(parentListener.outerFragment.getActivity())
                .setMessage(R.string.takeover_disconnect_success)
                .setPositiveButton(R.string.common_label_ok, null)
                .create()
                .show();
        parentListener.outerFragment.updateConnectionState(parentListener.accountType, false);
	}
	
}
