/*
 * Closes the text ad dialog on its negative button without reporting a click.
 */
package com.ralnevan.android.ad;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final AdTextDialog dialog;

	CancelClickListener(AdTextDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

}
