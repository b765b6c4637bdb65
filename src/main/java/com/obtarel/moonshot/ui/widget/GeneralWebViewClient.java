/*
 * WebViewClient that sends some links out to an external browser and reports page events to a
 * listener held by weak reference. Store links, intent URLs and URLs tagged hackalink=browser open
 * externally. Market URLs are first rewritten to Play Store web URLs. A finished page whose URL
 * has the reload marker is reported as a reload request for the first page rather than as loaded.
 */
package com.obtarel.moonshot.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.obtarel.moonshot.base.ui.BaseWebViewClient;
import com.obtarel.moonshot.common.util.IntentUtil;

import java.lang.ref.WeakReference;

public class GeneralWebViewClient extends  BaseWebViewClient {
	private WeakReference<GeneralWebViewClient$GeneralWebViewListener> listenerRef;
	protected WeakReference<Activity> activityRef;
	/** The page first loaded, which a reload request goes back to. */
	private final String pageUrl;

	public GeneralWebViewClient(Activity activity, View pageLoading, String pageUrl) {
		super(pageLoading, pageUrl);
		activityRef = new WeakReference<Activity>(activity);
		this.pageUrl = pageUrl;
	}

	public void setListener(GeneralWebViewClient$GeneralWebViewListener listener) {
		listenerRef = new WeakReference<GeneralWebViewClient$GeneralWebViewListener>(listener);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!TextUtils.isEmpty(url)) {
			if (url.contains("hackalink=browser") || url.contains("play.google.com/store/apps") || url.startsWith("intent://")) {
				if (activityRef != null) {
					IntentUtil.openInBrowser(activityRef.get(), url);
				}
				// Returning true stops the web view from loading the URL itself.
				return true;
			} else if (url.startsWith("market://")) {
				url = "https://play.google.com/store/apps/" + url.replace("market://", "");
				if (activityRef != null) {
					IntentUtil.openInBrowser(activityRef.get(), url);
				}
				return true;
			}
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (listenerRef != null) {
			listenerRef.get().onPageStart();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// For the reload marker, the base class's onPageFinished is skipped.
		if (url.contains("#hackalink=reload")) {
			if (listenerRef != null) {
				listenerRef.get().onReloadRequested(pageUrl);
			}
		} else {
			if (listenerRef != null) {
				listenerRef.get().onPageLoaded();
			}
			super.onPageFinished(view, url);
		}
	}
}
