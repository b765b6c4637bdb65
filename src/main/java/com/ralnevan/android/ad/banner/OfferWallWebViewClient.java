/*
 * Extends AdWebViewClient for an offer wall page. Page starts, page ends, errors and the base
 * class's begin and stop hooks become showLoading and hideLoading calls on the OfferWallCallback,
 * and each finished page reports whether the view can go back. In the Korea region, a load error
 * either goes back one page or marks the history to be cleared after the next finished page. In
 * that region, links whose path is exactly "/_from_sdk" open through an ACTION_VIEW intent. Mailto
 * links and close or dismiss requests also go through the callback.
 */
package com.ralnevan.android.ad.banner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.log.AdLogger;

public final class OfferWallWebViewClient extends AdWebViewClient {
	protected OfferWallCallback callback2;
	/**
	 * Set by onReceivedError when there is no page to go back to; onPageFinished then clears the
	 * WebView history once and resets the flag.
	 */
	private boolean clearHistoryPending = false;

	// Callback for offer wall loading state, navigation and hosting activity
	public interface OfferWallCallback extends AdWebViewClient.AdWebViewCallback {
		public void showLoading();
		public void hideLoading();
		public void onCanGoBackChanged(final boolean canGoBack);
		public Activity getActivity();
	}

	public OfferWallWebViewClient(final WebView webView, final OfferWallCallback client) {
		super(webView, client);
		callback2 = client;
	}

	@Override
	public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		AdLogger.verbose("AdOfferWallWebViewClient", "onPageStarted=" + url);

		notifyLoadingStarted();
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);

		// Flushes the cookie store after each finished page.
		CookieSyncManager.getInstance().sync();

		if (clearHistoryPending) {
			view.clearHistory();
			clearHistoryPending = false;
		}

		notifyLoadingFinished();

		// Reported after the optional history clear, so a cleared history yields false.
		callback2.onCanGoBackChanged(view.canGoBack());
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		AdLogger.error("AdOfferWallWebViewClient", "onReceivedError" + errorCode + ":" + description);
		AdLogger.verbose("AdOfferWallWebViewClient", " in " + failingUrl);

		super.onReceivedError(view, errorCode, description, failingUrl);

		// go back, or clear the history once the next page has finished
		if (AdPlatform.getInstance(view.getContext()).isKoreaRegion()) {
			if (view.canGoBack()) {
				view.goBack();
			} else {
				clearHistoryPending = true;
			}
		}

		notifyLoadingFinished();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		AdLogger.verbose("AdOfferWallWebViewClient", "shouldOverrideUrlLoading" + url);

		// The base class decides first; the external-browser rule applies only to URLs it did not
		// handle.
		boolean overriden = super.shouldOverrideUrlLoading(view, url);
		if (!overriden) {
			final Uri myLittleUri = Uri.parse(url);
			final String myLittlePath = myLittleUri.getPath();
			// Only paths that are exactly "/_from_sdk" open in the external browser; a URL with no
			// path yields a null path and is not matched.
			if (AdPlatform.getInstance(view.getContext()).isKoreaRegion() && "/_from_sdk".equals(myLittlePath)) {
				AdLogger.verbose("AdOfferWallWebViewClient", "show url in default browser:" + url);
				final Intent i = new Intent(Intent.ACTION_VIEW, myLittleUri);
				view.getContext().startActivity(i);
				overriden = true;
			}
		}
		return overriden;
	}

	@Override
	protected final void handleMailto(final String mailtoUrl) {
		final Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse(mailtoUrl));
		// Sends ACTION_SENDTO with the mailto URI as data, started from the callback's activity.
		callback2.getActivity().startActivity(emailIntent);
	}

	protected final void onCloseRequested() {
		closeWindow();
	}

	protected final void onDismissRequested() {
		closeWindow();
	}

	@Override
	protected final void onPageBegin() {
		notifyLoadingStarted();
	}

	@Override
	protected final void onLoadStopped() {
		notifyLoadingFinished();
	}

	////////////////////////////////////////////////////////////////////////////////////////////

	private void closeWindow() {
		// Each helper checks callback2 for null, so these notifications are skipped when no
		// callback was given.
		if (null != callback2) {
			callback2.closeWindow();
		}
	}

	private void notifyLoadingStarted() {
		if (null != callback2) {
			callback2.showLoading();
		}
	}

	private void notifyLoadingFinished() {
		if (null != callback2) {
			callback2.hideLoading();
		}
	}
}
