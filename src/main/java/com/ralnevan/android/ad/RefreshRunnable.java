/*
 * Refreshes a showing offer wall on the UI thread. If the web view is on a local data page, it
 * steps back through history to the nearest other page. If it is on the wall page, it reloads. Any
 * other page is left alone.
 */
package com.ralnevan.android.ad;

import android.net.Uri;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import com.ralnevan.android.ad.log.AdLogger;

final class RefreshRunnable implements Runnable {

	final AdWall wall;

	RefreshRunnable(AdWall wall) {
		this.wall = wall;
	}

	@Override
	public final void run() {
		int index;
		if (this.wall.isShowing()) {
			if (this.wall.webView != null) {
				AdLogger.verbose("AdWallDialog", "reloading ad:" + this.wall.webView.getWebView().getUrl());
				String url = this.wall.webView.getWebView().getUrl();
				if (AdWall.isDataHtmlUrl(url)) {
					AdLogger.verbose("AdWallDialog", "go back to:" + this.wall.lastUrl);
					WebBackForwardList copyBackForwardList = this.wall.webView.getWebView().copyBackForwardList();
					// Current index, for example 2 for the history [wall, data, data]. The loop
					// checks items 1 then 0 and stops at the wall, so index is 2 and the view goes
					// back two steps. If every earlier item is a data page, index ends at size +
					// 1.
					int size = copyBackForwardList.getCurrentIndex();
					// step back past the locally loaded error pages
					for (index = 1;index <= size; ++index) {
						WebHistoryItem itemAtIndex = copyBackForwardList.getItemAtIndex(size - index);
						if (itemAtIndex == null || !AdWall.isDataHtmlUrl(itemAtIndex.getUrl())) {
							break;
						}
					}
					AdLogger.verbose("AdWallDialog", "goBackOrForward(-" + index + ")");
					this.wall.webView.getWebView().goBackOrForward(-index);
					this.wall.loadRequested = true;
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
					} else {
						AdLogger.verbose("AdWallDialog", "dont reload.");
					}
				}
			}
		}
	}

}
