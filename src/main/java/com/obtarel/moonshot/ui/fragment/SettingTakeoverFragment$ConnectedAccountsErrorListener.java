/*
 * Error listener for the connected-accounts request. Any error replaces the main and loading
 * layouts with the offline layout, where the reload button can retry.
 */
package com.obtarel.moonshot.ui.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SettingTakeoverFragment$ConnectedAccountsErrorListener implements Response.ErrorListener {
	
    /** Outer Field */
	final private SettingTakeoverFragment outerFragment;
	
	SettingTakeoverFragment$ConnectedAccountsErrorListener(SettingTakeoverFragment fragment){
		outerFragment = fragment;
	}
	
	@Override
	public void onErrorResponse(final VolleyError e) {
        outerFragment.showOffline(true);
    }
}
