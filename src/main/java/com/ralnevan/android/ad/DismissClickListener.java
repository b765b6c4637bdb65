/*
 * Closes the dialog on click; AdTextDialog.show uses it for the OK button of its fallback error
 * dialog.
 */
package com.ralnevan.android.ad;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final AdTextDialog dialog;

	DismissClickListener(AdTextDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

}
