/*
 * Dialog that hosts a DashboardView web view showing the offer wall page. The constructor wires a
 * WallWebView with a WallCloseListener, an OfferWallWebViewClient fed by WallClientCallbacks, and
 * a JsConfirmChromeClient; those callbacks read and write the package-visible fields here. show
 * builds the wall URL and loads it. refreshAd and WallWebView.reloadLastPage step back out of
 * local error pages or reload the wall. The host forwards its pause and resume to the web view.
 */
package com.ralnevan.android.ad;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.ralnevan.android.ad.banner.OfferWallWebViewClient;
import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.webclient.DashboardView;
import com.ralnevan.android.ad.webclient.JsConfirmChromeClient;

public class AdWall extends Dialog implements AdWebViewUi {

	DashboardView webView;
	AdUi.OnLeaveApplicationListener leaveApplicationListener;
	boolean loading;
	boolean loadRequested;
	/**
	 * The last remote URL seen before an error page replaced it, recorded by
	 * WallClientCallbacks.loadErrorPage.
	 */
	String lastUrl;
	private FrameId frameId;
	private OfferWallWebViewClient webViewClient;
	private JsConfirmChromeClient chromeClient;

	public AdWall(Activity activity) {
		this(activity, FrameId.A);
	}

	public AdWall(Activity activity, FrameId id) {
		super(activity, DashboardView.getDialogTheme(activity));
		// The owner must be set before getOwnerActivity is read below; without an owner nothing is
		// wired and webView stays null.
		setOwnerActivity(activity);
		setFrameId(id);

		Activity ownerActivity = getOwnerActivity();
		if (ownerActivity == null) {
			AdLogger.error("AdWallDialog", "Failed to initialize RalnevanAdWall due to an internal error.");
			return;
		}
		webView = new WallWebView(this, ownerActivity);
		webView.setListener(new WallCloseListener(this));
		webViewClient = new OfferWallWebViewClient(webView.getWebView(), new WallClientCallbacks(this));
		webView.getWebView().setWebViewClient(webViewClient);
		chromeClient = new JsConfirmChromeClient();
		webView.getWebView().setWebChromeClient(chromeClient);
		AdLogger.debug("AdWallDialog", "mwebviewclient init");
		setContentView(webView, new RelativeLayout.LayoutParams(-1, -1));
	}

	@Override
	public void setFrameId(FrameId id) {
		frameId = id;
	}

	@Override
	public FrameId getFrameId() {
		return frameId;
	}

	@Override
	public void show() {
		AdPlatform adPlatform = AdPlatform.getInstance(getOwnerActivity());
		if (adPlatform != null) {
			adPlatform.getAdService().initialize(getOwnerActivity());

			OfferWallWebViewClient webViewClient = this.webViewClient;
			// INVALID is replaced with A so the request carries a usable frame.
			if (this.frameId == FrameId.INVALID) {
				AdLogger.warn("AdWallDialog", "FrameId is not valid value.  It was replaced with FrameId.A.  Please call AdWall(Context,FrameId) or AdWall.setFrameId() before AdWall.loadAd().");
				this.frameId = FrameId.A;
			}
			android.net.Uri.Builder buildUpon =
					Uri.parse(AdPlatform.getInstance(getOwnerActivity()).getHostConfig().getSpWebBaseUrl()).buildUpon();
			// path() replaces any path in the base URL, and frame_id is the enum ordinal, so
			// reordering the FrameId constants changes the value sent.
			buildUpon.path("/_xpromo_show_wall").appendQueryParameter("frame_id", String.valueOf(this.frameId.ordinal()));
			webViewClient.loadUrl(buildUpon.build().toString());
			loadRequested = true;
			loading = false;
		}
		// Runs even when no AdPlatform instance exists, in which case the dialog opens without
		// loading a page.
		super.show();
	}

	public void setOnLeaveApplicationListener(AdUi.OnLeaveApplicationListener listener) {
		this.leaveApplicationListener = listener;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While the dialog is showing, the web view gets the key first; unhandled keys fall
		// through to normal dialog handling.
		if (isShowing() && webView.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	static boolean isDataHtmlUrl(String str) {
		// Null counts as a data page, so a web view with no URL is treated like one showing the
		// local error page.
		return str == null ? true : str.startsWith("data:text/html;");
	}

	@Override
	public void refreshAd() {
		// Posted to the UI thread because WebView methods must run there.
		getOwnerActivity().runOnUiThread(new RefreshRunnable(this));
	}

	public void onResume() {
		// WebView.onResume and onPause exist from API 11; older versions skip them.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.getWebView().onResume();
		}
	}

	public void onPause() {
		if (Build.VERSION.SDK_INT >= 11) {
			webView.getWebView().onPause();
		}
	}

}
