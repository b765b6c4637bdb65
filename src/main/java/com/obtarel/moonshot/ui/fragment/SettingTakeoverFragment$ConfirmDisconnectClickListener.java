/*
 * Positive button of the disconnect confirmation. It asks APIRequestManager.disconnectAccount to
 * unlink the stored account type, passing success and error listeners that receive this object.
 * Those listeners read outerFragment and accountType from it, which is why both fields are
 * package-visible here.
 */
package com.obtarel.moonshot.ui.fragment;

import android.content.DialogInterface;

import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.APIRequestManager;

class SettingTakeoverFragment$ConfirmDisconnectClickListener implements DialogInterface.OnClickListener{

    /** Outer Field */
	final SettingTakeoverFragment outerFragment;
	
    /** Local Field */
	final APIRequestManager.AccountType accountType;
	
	SettingTakeoverFragment$ConfirmDisconnectClickListener(SettingTakeoverFragment fragment, APIRequestManager.AccountType type){
		outerFragment = fragment;
		accountType = type;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		APIRequestManager.disconnectAccount(accountType,
		        new SettingTakeoverFragment$ConfirmDisconnectClickListener$DisconnectResponseListener(this),
		        new SettingTakeoverFragment$ConfirmDisconnectClickListener$DisconnectErrorListener(this),
		        outerFragment.getActivity());
	}

}
