/*
 * Reports a click on the text ad's proceed button through AdEventReporter. The ad is described by
 * its entry ID, campaign ID, frame ID and the type textDialog, with the remaining fields blank or
 * -1; ClickEventCallback handles the reply.
 */
package com.ralnevan.android.ad;

import android.content.DialogInterface;

final class ProceedClickListener implements DialogInterface.OnClickListener {

	final AdTextDialog dialog;

	ProceedClickListener(AdTextDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		AdClickEvent adClickEvent
			= new AdClickEvent(
				new AdData(
					this.dialog.entryId,
					"textDialog",
					this.dialog.campaignId,
					"",
					this.dialog.getFrameId(),
					"",
					-1, -1, -1, "", ""));
		AdEventReporter adEventReporter = new AdEventReporter(this.dialog.getContext());
		adEventReporter.sendClickEvent(adClickEvent, new ClickEventCallback(this, dialogInterface));
	}

}
