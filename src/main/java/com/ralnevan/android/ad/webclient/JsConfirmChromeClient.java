/*
 * Answers JavaScript confirm() calls from a WebView with an AlertDialog shown on the WebView's
 * activity, resolving the JsResult from the user's choice.
 */
package com.ralnevan.android.ad.webclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralnevan.android.ad.log.AdLogger;

/**
 * Base implementation of WebChromeClient.
 * Provides default implementations for "onJsConfirm" callback using a non-system dialog.
 */
public final class JsConfirmChromeClient extends WebChromeClient {

	@Override
	public final boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
		AdLogger.debug("BaseWebChromeClient", "Handling onJsConfirm(" + url + ", " + message + ")");

		Activity activity = null;
		try {
			// The dialog needs an Activity; a WebView built with any other context leaves activity
			// null.
			activity = (Activity) view.getContext();
		} catch (ClassCastException ex) {
			AdLogger.info("BaseWebChromeClient", "Cannot create custom JsConfirm dialog.", ex);
		}

		// Return false if cannot handle JsConfirm gracefully
		if (activity == null) {
			// Returning false hands the confirm back to the WebView's default handling.
			return false;
		}

        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface arg0, final int arg1) {
				result.confirm();
			}

		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface arg0, final int arg1) {
				result.cancel();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(final DialogInterface arg0) {
				// Dismissing with back or an outside tap counts as a cancel, so the page still
				// gets an answer.
				result.cancel();
			}
		}).create().show();

		// Returning true tells the WebView that this dialog will resolve the JsResult.
		return true;
	}

}
