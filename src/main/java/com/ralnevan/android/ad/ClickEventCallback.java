/*
 * Finishes a proceed click once the click-event report returns. On success it closes the dialog,
 * tells the leave listener and opens the returned URL with an ACTION_VIEW intent. On error it
 * closes the dialog, then shows and logs the error.
 */
package com.ralnevan.android.ad;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.AdUtils;

final class ClickEventCallback implements AdEventReporter.OnSendClickEventComplete {

	final ProceedClickListener proceedListener;
	final DialogInterface dialogInterface;

	ClickEventCallback(ProceedClickListener proceedListener, DialogInterface dialogInterface) {
		this.proceedListener = proceedListener;
		this.dialogInterface = dialogInterface;
	}

	@Override
	public final void onSuccess(String url) {
		this.dialogInterface.dismiss();
		if (this.proceedListener.dialog.leaveApplicationListener != null) {
			// The leave listener is notified before the viewing activity starts.
			this.proceedListener.dialog.leaveApplicationListener.onLeaveApplication(this.proceedListener.dialog);
		}
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		this.proceedListener.dialog.getContext().startActivity(intent);
	}

	@Override
	public final void onError(AdError error) {
		this.dialogInterface.dismiss();
		AdUtils.showErrorDialog(this.proceedListener.dialog.getContext(), error);
		AdLogger.error("AdTextDialog", "show: " + error);
	}

}
