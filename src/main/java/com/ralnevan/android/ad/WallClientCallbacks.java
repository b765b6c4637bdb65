/*
 * Connects OfferWallWebViewClient to its AdWall. It exposes the wall's activity, leave listener
 * and web view, and stores the client's loading flag in wall.loading for canReload to read. It
 * also replaces failed pages with locally built error HTML.
 */
package com.ralnevan.android.ad;

import android.app.Activity;
import android.webkit.WebView;

import com.ralnevan.android.ad.banner.OfferWallWebViewClient.OfferWallCallback;
import com.ralnevan.android.ad.log.AdUtils;

final class WallClientCallbacks implements OfferWallCallback {

	final AdWall wall;

	WallClientCallbacks(AdWall wall) {
		this.wall = wall;
	}

	@Override
	public final void onPageLoaded() {
		this.wall.loadRequested = true;
	}

	@Override
	public final void setShouldOpenDialog(boolean z) {
		this.wall.loading = z;
	}

	@Override
	public final boolean canReload() {
		return this.wall.loading;
	}

	@Override
	public final void closeWindow() {
		// Uses cancel rather than dismiss, so a cancel listener set on the dialog also runs.
		this.wall.cancel();
	}

	@Override
	public final AdUi.OnLeaveApplicationListener getLeaveListener() {
		return this.wall.leaveApplicationListener;
	}

	@Override
	public final AdUi.OnReceiveAdListener getReceiveListener() {
		return null;
	}

	@Override
	public final AdUi getAdUi() {
		return this.wall;
	}

	@Override
	public final void loadErrorPage(WebView webView) {
		// Only a remote URL is remembered, so repeated error pages keep the page that first
		// failed.
		if (!AdWall.isDataHtmlUrl(webView.getUrl())) {
			this.wall.lastUrl = webView.getUrl();
		}
		webView.loadData(AdUtils.buildNetworkErrorHtml(webView.getContext()), "text/html; charset=utf-8", "UTF-8");
	}

	@Override
	public final void reloadPage(WebView webView) {
		loadErrorPage(webView);
	}

	@Override
	public final void showLoading() {
		this.wall.webView.showProgress();
	}

	@Override
	public final void hideLoading() {
		this.wall.webView.hideProgress();
	}

	@Override
	public final Activity getActivity() {
		return this.wall.getOwnerActivity();
	}

	@Override
	public final void onCanGoBackChanged(boolean z) {
		// webView is null when the wall could not find an owner activity.
		if (this.wall.webView != null) {
			this.wall.webView.setBackEnabled(z);
		}
	}

}
