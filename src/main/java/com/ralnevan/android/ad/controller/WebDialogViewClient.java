/*
 * Connects the dialog's WebView events to the dashboard's progress view and to the ad controller
 * obtained from AdPlatform. Page start and stop show and hide the progress view, and a finished
 * page goes to loadAd. In-page commands go to reportEvent, while load errors and timeouts go to
 * setDelegate through notifyError. Session, token and login callbacks are not acted on here and
 * are only logged.
 */
package com.ralnevan.android.ad.controller;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.ralnevan.android.ad.base.AdErrorInfo;
import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.exception.ApiException;
import com.ralnevan.android.ad.webclient.JpWebViewClient;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.AdUtils;

import java.util.HashMap;

public final class WebDialogViewClient extends JpWebViewClient
{
	final WebDialog dialog;

	public WebDialogViewClient(final WebDialog dialog, final WebView webView)
	{
		super(webView);
		this.dialog = dialog;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// URL handling is left entirely to JpWebViewClient.
		if (super.shouldOverrideUrlLoading(view, url))
		{
			return true;
		}
		return false;
	}

	/*
	 * Override WebViewClient method
	 */
	@Override
	public final void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		// Fires for each finished page, including the local error page loaded by onReceivedError.
		AdPlatform.getInstance(dialog.getContext()).getAdController().loadAd(url);
	}

	/**
	 * Override JpWebViewClient method
	 */

	@Override
	protected final void onLoadStopped()	{dialog.dashboard.hideProgress();}

	@Override
	protected final void onPageBegin() {dialog.dashboard.showProgress();}

	@Override
	protected final void onSessionCallback(String parameter) {
		// The command text is logged only at verbose level, after the warning.
		AdLogger.warn("JPWebDialog", "Cannot handle session response command:");
		AdLogger.verbose("JPWebDialog", "command=" + parameter);
	}

	@Override
	protected final void onOauthCallback(String command) {
		AdLogger.warn("JPWebDialog", "Cannot handle token update command:");
		AdLogger.verbose("JPWebDialog", "command=" + command);
	}

	@Override
	protected final void onLoginSession(String command) {
		AdLogger.warn("JPWebDialog", "Cannot handle SSO login command:");
		AdLogger.verbose("JPWebDialog", "command=" + command);
	}

	@Override
	protected final void onLoginCancel(String command) {
		AdLogger.warn("JPWebDialog", "Cannot handle login cancel command:");
		AdLogger.verbose("JPWebDialog", "command=" + command);
	}

	@Override
	protected final void onLoginSdkOutCallback(String command) {
		AdLogger.warn("JPWebDialog", "Cannot handle login sdk out command:" + command);
	}

	@Override
	protected final void onLogout() {
	}

	@Override
	protected final void handleOutUrl(String command) {

		super.handleOutUrl(command);
	}


	@Override
	protected final void handleNgcoreCommand2(final WebView view, final String urlString, final Bundle bundle) throws ApiException {
		// The base handler runs first; if it throws ApiException, nothing is reported and the
		// dialog stays open.
		super.handleNgcoreCommand2(view, urlString, bundle);
		final Uri uri = Uri.parse(urlString);

		String path = uri.getPath();
		if (path.indexOf("/") == 0) {
			// Strips one leading slash so the event name matches the bare strings below; for
			// example, the path "/users_picked" becomes "users_picked".
			path = path.substring(1, path.length());
		}
		// Parameters come from the URL fragment, not from the query string.
		final HashMap<String,String> parameters = this.parseQuery(uri.getEncodedFragment());

		AdPlatform.getInstance(dialog.getContext()).getAdController().reportEvent(path, parameters);
		if (path.equals("users_picked") || path.equals("users_invited")) {
			// These two commands close the dialog, after the event has been reported.
			dialog.dismiss();
		}
	}

	/**
	 * handle ERROR
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl)
	{
		final WebView webView = view;
		final String errorHTML = AdUtils.buildNetworkErrorHtml(webView.getContext());
		// The failed page is replaced with a locally built error page before the error is
		// reported.
		webView.loadData(errorHTML, "text/html; charset=utf-8", "UTF-8");
		AdErrorInfo info = new AdErrorInfo();
		info.setCode(errorCode);
		info.setDescription(description);
		notifyError(info);
	}

	/**
	 * Public so that the WebDialog timeout listener can report through the same path as load
	 * errors.
	 */
	public final void notifyError(AdErrorInfo info){
		AdPlatform.getInstance(dialog.getContext()).getAdController().setDelegate(info);
	}
}
