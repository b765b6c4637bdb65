/*
 * Shows a web page in a dialog over an activity, with a DashboardView holding the WebView and its
 * footer buttons. The constructor wires the WebView to a WebDialogViewClient and a
 * JsConfirmChromeClient. loadUrl then applies AdFlags (timeout, show on load, reload on dismiss)
 * to that client before loading. Timeouts and page errors both reach the ad controller through the
 * client's notifyError, and stopping the dialog calls the controller's release.
 */
package com.ralnevan.android.ad.controller;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.ralnevan.android.ad.base.AdErrorInfo;
import com.ralnevan.android.ad.base.AdFlags;
import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.webclient.DashboardView;
import com.ralnevan.android.ad.webclient.DismissListener;
import com.ralnevan.android.ad.webclient.JpWebViewClient;
import com.ralnevan.android.ad.webclient.JsConfirmChromeClient;
import com.ralnevan.android.ad.log.AdLogger;

public final class WebDialog extends Dialog
{
	DashboardView dashboard;
	WebDialogViewClient client;
	private JsConfirmChromeClient chromeClient;



	public WebDialog(Activity context)
	{
		super(context, DashboardView.getDialogTheme(context));
		// The owner is set and then read back, so a null activity passed in is caught by the check
		// below; on that path dashboard and client stay null.
		this.setOwnerActivity(context);

		Activity activity = getOwnerActivity();
		if (activity == null)
		{
			AdLogger.error("JPWebDialog",
					"Failed to initialize RalnevanAdOfferwall due to an internal error.");
			return;
		}

		dashboard = new DashboardView(activity);
		dashboard.setListener(new DashboardView.BackToGameCallback() {

			@Override
			public void onBackToGame() {
				// The back-to-game footer button closes the dialog, and the dismissal in turn runs
				// onStop and the controller's release.
				dismiss();

			}
		});
		client = new WebDialogViewClient(this, dashboard.getWebView());
		dashboard.getWebView().setWebViewClient(client);

		chromeClient = new JsConfirmChromeClient();
		dashboard.getWebView().setWebChromeClient(chromeClient);
		this.setContentView(dashboard, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}


	@Override
	protected final void onStop()
	{
		super.onStop();
		// Runs whenever the dialog is dismissed, so every close reaches the controller's
		// listeners.
		AdPlatform.getInstance(getContext()).getAdController().release();
	}


	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
	}

	public final void loadUrl(String url, final AdFlags flags)
	{
		if (flags != null)
		{
			if (flags.timeoutEnabled)
			{
				// The value is 10000 when timeoutEnabled is set and 0 otherwise; how the value is
				// used is left to the client.
				setTimeout(10000);
			}else{
				setTimeout(0);
			}
			if (flags.showOnLoadEnabled)
			{
				// The dialog is shown before the load begins, not after the page finishes.
				show();
			}
			boolean should_reload = flags.reloadOnDismissEnabled;
			if (client != null) {
				// A null flags object skips all of this, and the URL loads with whatever settings
				// the client already has.
				client.setReloadOnFinish(should_reload);
			}
		}
		client.loadUrl(url);
	}

	private void setTimeout(int timeout)
	{
		if (client != null)
		{
			client.setTimeout(timeout);

			// The listener is registered whatever the timeout value is. When it fires, it reports
			// code 500 through notifyError, the same route that WebView load errors take.
			client.setListener(new DismissListener() {
				@Override
				public void onDismissed() {
					String url = "";
					if (dashboard != null) {
						url = dashboard.getWebView().getUrl();
					}
					AdLogger.error("JPWebDialog", "WebView is timeout!");
					AdLogger.verbose("JPWebDialog", " in " + url);
					AdErrorInfo info = new AdErrorInfo();
					info.setCode(500);
					info.setDescription("Error.  Request timeout.");
					if (client != null) {
						client.notifyError(info);
					}
				}
			});
		}
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (AdPlatform.shouldSuppressMenuKey(event)) {
			return true;
		}
		// Back presses go to the WebView history first. Only when the dashboard does not consume
		// the event does Dialog's own handling, which can cancel the dialog, see it.
		if (isShowing() && dashboard.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
