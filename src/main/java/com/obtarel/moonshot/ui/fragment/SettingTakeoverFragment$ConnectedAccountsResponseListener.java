/*
 * Success listener for the connected-accounts request. It stores the response as the fragment's
 * connectedAccount, hides the loading layout in favour of the main one, and redraws the switches
 * from the new data.
 */
package com.obtarel.moonshot.ui.fragment;

import com.android.volley.Response;
import com.obtarel.moonshot.model.ConnectedAccountResponse;

class SettingTakeoverFragment$ConnectedAccountsResponseListener implements Response.Listener<ConnectedAccountResponse> {

    /** Outer Field */
	final private SettingTakeoverFragment outerFragment;
	
	SettingTakeoverFragment$ConnectedAccountsResponseListener(SettingTakeoverFragment fragment){
		outerFragment = fragment;
	}
	
	@Override
	public void onResponse(final ConnectedAccountResponse response) {
        onAccountsLoaded(response);
    }

	public void onAccountsLoaded(ConnectedAccountResponse response) {
        // The data must be stored before refreshSwitches runs, because that method reads
        // connectedAccount.
        outerFragment.connectedAccount = response;
        outerFragment.showLoading(false);
        outerFragment.refreshSwitches();
	}
	
}
