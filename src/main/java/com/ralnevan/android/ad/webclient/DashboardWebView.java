/*
 * A WebView preset for the dashboard, with scroll bars off, JavaScript on and full-size layout
 * params.
 */
package com.ralnevan.android.ad.webclient;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

public final class DashboardWebView extends WebView {
	/**
	 * One LayoutParams object is shared by every instance, so changing its fields affects all of
	 * them.
	 */
	static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);

	public DashboardWebView(final Context context) {
		super(context);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		this.getSettings().setJavaScriptEnabled(true);
		this.setLayoutParams(fullScreenParams);
	}
}
