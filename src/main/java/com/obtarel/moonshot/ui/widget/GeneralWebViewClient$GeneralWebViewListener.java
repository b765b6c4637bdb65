/*
 * Callbacks for page start, page load completion and reload requests.
 */
package com.obtarel.moonshot.ui.widget;

public interface GeneralWebViewClient$GeneralWebViewListener {
	public void onReloadRequested(String pageUrl);
	public void onPageStart();
	public void onPageLoaded();
}
