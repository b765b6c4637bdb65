/*
 * Shows a text ad as a non-cancelable alert dialog with proceed and cancel buttons. loadAd waits
 * for the advertising ID prefetch. ConfigReadyCallback then requests an entry, and
 * EntryRequestHandler writes its fields into this dialog and calls receiveAdListener. The loading
 * and requestSent flags are shared with those callbacks and with ReceiveAdForwarder, which
 * forwards a result only while loading is set. show expects a successful load first; otherwise it
 * displays a fallback error dialog.
 */
package com.ralnevan.android.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralnevan.android.ad.banner.AdvertisingIdHelper;
import com.ralnevan.android.ad.log.AdUtils;

public class AdTextDialog extends AlertDialog implements AdUi {

	/**
	 * Filled from the server entry by EntryRequestHandler; show and hasRequiredFields read these
	 * six strings.
	 */
	String entryId;
	String campaignId;
	String proceedLabel;
	String cancelLabel;
	String title;
	String description;
	AdUi.OnReceiveAdListener receiveAdListener;
	AdUi.OnLeaveApplicationListener leaveApplicationListener;
	/**
	 * Set by ConfigReadyCallback once the advertising ID is ready, and cleared by
	 * ReceiveAdForwarder or stopLoading; while it is false, results are not forwarded.
	 */
	boolean loading;
	boolean ready;
	/**
	 * True from a dispatched promotion.get call until ReceiveAdForwarder sees the first result.
	 */
	boolean requestSent;
	private FrameId frameId;

	public AdTextDialog(Context context) {
		this(context, FrameId.A);
	}

	public AdTextDialog(Context context, FrameId id) {
		super(context);
		this.frameId = id;
		loading = false;
		ready = false;
		requestSent = false;
	}

	@Override
	public void setFrameId(FrameId id) {
		this.frameId = id;
	}

	@Override
	public FrameId getFrameId() {
		return this.frameId;
	}

	public boolean isReady() {
		return ready;
	}

	public void loadAd() {
		AdvertisingIdHelper.prefetch(getContext(), new ConfigReadyCallback(this));
	}

	public void setOnReceiveAdListener(AdUi.OnReceiveAdListener listener) {
		// A null listener clears the field; any other listener is wrapped so results pass through
		// the loading check.
		if (listener == null) {
			receiveAdListener = null;
		}
		else {
			receiveAdListener = new ReceiveAdForwarder(this, listener);
		}
	}

	public void setOnLeaveApplicationListener(AdUi.OnLeaveApplicationListener listener) {
		leaveApplicationListener = listener;
	}

	/**
	 * Cancels only while a request is in flight, so a response that arrives afterwards is dropped
	 * by ReceiveAdForwarder.
	 */
	public void stopLoading() {
		if (requestSent) {
			loading = false;
		}
	}

	@Override
	public void show() {
		if (hasRequiredFields()) {
			setTitle(title);
			setMessage(description);
			setButton(DialogInterface.BUTTON_POSITIVE, proceedLabel, new ProceedClickListener(this));
			setButton(DialogInterface.BUTTON_NEGATIVE, cancelLabel, new CancelClickListener(this));
			// Not cancelable, so only the buttons close the dialog.
			setCancelable(false);
			super.show();
		} else {
			// The same localized string serves as title and message, with a single OK button that
			// just dismisses.
			setTitle(AdUtils.getLocalizedString(getContext(), "ralnevan_ad_could_not_get_advertising_information"));
			setMessage(AdUtils.getLocalizedString(getContext(), "ralnevan_ad_could_not_get_advertising_information"));
			setButton(DialogInterface.BUTTON_POSITIVE, AdUtils.getLocalizedString(getContext(), "ralnevan_ad_ok"), new DismissClickListener(this));
			setCancelable(false);
			super.show();
		}
	}

	/**
	 * All six strings must be non-null and non-empty; for example, an empty description fails the
	 * check even when the other five are set.
	 */
	final boolean hasRequiredFields() {
		return entryId != null && entryId.length() > 0 && campaignId != null && campaignId.length() > 0
				&& proceedLabel != null && proceedLabel.length() > 0 && cancelLabel != null && cancelLabel.length() > 0
				&& title != null && title.length() > 0 && description != null && description.length() > 0;
	}

}
