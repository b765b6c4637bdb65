/*
 * Web view container for AdWall whose reloadLastPage uses the same recovery as RefreshRunnable. It
 * steps back past local data pages or reloads the wall page, and falls back to the base
 * DashboardView behaviour when neither applies.
 */
package com.ralnevan.android.ad;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.webclient.DashboardView;

final class WallWebView extends DashboardView {

	final AdWall wall;

	WallWebView(AdWall wall, Context context) {
		super(context);
		this.wall = wall;
	}

	@Override
	public final void reloadLastPage() {
		boolean needJavascript = false;
		int index;
		// wall.webView is this view once the AdWall constructor has assigned it; before that, the
		// base reload runs.
		if (this.wall.webView != null) {
			AdLogger.verbose("AdWallDialog", "reloading ad:" + this.wall.webView.getWebView().getUrl());
			String url = this.wall.webView.getWebView().getUrl();
			if (AdWall.isDataHtmlUrl(url)) {
				AdLogger.verbose("AdWallDialog", "go back to:" + this.wall.lastUrl);
				WebBackForwardList copyBackForwardList = this.wall.webView.getWebView().copyBackForwardList();
				// The same backward scan as RefreshRunnable: index is how many steps back the
				// nearest non-data page is, or size + 1 if none is found.
				int size = copyBackForwardList.getCurrentIndex();
				// step back past the locally loaded error pages
				for (index = 1; index <= size; ++index) {
					WebHistoryItem itemAtIndex = copyBackForwardList.getItemAtIndex(size - index);
					if (itemAtIndex == null || !AdWall.isDataHtmlUrl(itemAtIndex.getUrl())) {
						break;
					}
				}
				AdLogger.verbose("AdWallDialog", "goBackOrForward(-" + index + ")");
				this.wall.webView.getWebView().goBackOrForward(-index);
				this.wall.loadRequested = true;
				needJavascript = true;
			} else {
				boolean needJs = false;
				if (url != null) {
					Uri uri = Uri.parse(url);
					if (uri != null) {
						String tmp_url = uri.getPath();
						if ("/_xpromo_show_wall".equals(tmp_url)) {
							needJs = true;
						}
						else {
							needJs = false;
						}
					}
				}
				if (needJs) {
					AdLogger.verbose("AdWallDialog", "reloading...");
					this.wall.webView.getWebView().reload();
					this.wall.loadRequested = true;
					needJavascript = true;
				} else {
					AdLogger.verbose("AdWallDialog", "dont reload.");
				}
			}
		}
		// Reached for pages other than the wall URL, and whenever wall.webView is null.
		if (!needJavascript) {
			super.reloadLastPage();
		}
	}

}
