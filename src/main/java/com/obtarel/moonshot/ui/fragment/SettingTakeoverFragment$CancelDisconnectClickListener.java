/*
 * Negative button of the disconnect confirmation. The user kept the account, so it is marked
 * connected again in the fragment's cached data, and refreshSwitches turns its switch back on. If
 * no matching entry is cached, the data is refetched instead.
 */
package com.obtarel.moonshot.ui.fragment;

import android.content.DialogInterface;

import com.obtarel.moonshot.common.network.APIRequestManager;

class SettingTakeoverFragment$CancelDisconnectClickListener implements DialogInterface.OnClickListener{

    /** Outer Field */
	final private SettingTakeoverFragment outerFragment;

    /** Local Field */
    final private APIRequestManager.AccountType accountType;
	
	SettingTakeoverFragment$CancelDisconnectClickListener(SettingTakeoverFragment fragment, APIRequestManager.AccountType type){
		outerFragment = fragment;
        accountType = type;
	}	

	@Override
	public void onClick(DialogInterface dialog, int id) {
		outerFragment.updateConnectionState(accountType, true);
	}
	
}
