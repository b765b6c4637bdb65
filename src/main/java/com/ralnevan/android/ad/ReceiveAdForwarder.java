/*
 * Wraps the app's receive listener for AdTextDialog. Every result clears requestSent, but a result
 * is forwarded only while loading is set, and forwarding clears that flag. So one load yields at
 * most one callback, and results that arrive after stopLoading are dropped.
 */
package com.ralnevan.android.ad;

final class ReceiveAdForwarder implements AdUi.OnReceiveAdListener {

	final AdTextDialog dialog;
	final AdUi.OnReceiveAdListener listener;
	AdUi.OnReceiveAdListener delegate;

	ReceiveAdForwarder(AdTextDialog dialog, AdUi.OnReceiveAdListener listener) {
		this.dialog = dialog;
		this.listener = listener;
		this.delegate = this.listener;
	}

	@Override
	public final void onReceiveAd(AdUi ui) {
		this.dialog.requestSent = false;
		if (dialog.loading) {
			dialog.loading = false;
			this.delegate.onReceiveAd(ui);
		}
	}

	@Override
	public final void onFailedToReceiveAd(AdUi ui, AdError error) {
		this.dialog.requestSent = false;
		if (dialog.loading) {
			dialog.loading = false;
			this.delegate.onFailedToReceiveAd(ui, error);
		}
	}

}
