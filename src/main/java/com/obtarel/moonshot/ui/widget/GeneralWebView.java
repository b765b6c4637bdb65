/*
 * WebView built on BaseWebView that turns on pinch zoom without on-screen zoom buttons. It
 * installs a GeneralWebViewClient, either one the caller passes or a new one. Each touch first
 * goes to an optional event listener, which can consume it before standard handling.
 */
package com.obtarel.moonshot.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obtarel.moonshot.base.ui.BaseWebView;

public class GeneralWebView extends BaseWebView {

	public GeneralWebView(Context context) {
		super(context);
	}

	public GeneralWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void configure(Activity activity, View pageLoading, String pageUrl) {
		// With no client or listener supplied, setUpWebView creates a default
		// GeneralWebViewClient.
		setUpWebView(activity, pageLoading, pageUrl, null, null);
	}

	public void setUpWebView(Activity activity, View pageLoading, String pageUrl,
							 GeneralWebViewClient client, GeneralWebViewClient$GeneralWebViewListener listener) {
		super.configure(activity, pageLoading, pageUrl);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setDisplayZoomControls(false);

		// Override default behaviors
		if (client == null) {
			client = new GeneralWebViewClient(activity, pageLoading, pageUrl);
		}
		this.setWebViewClient(client);

		// A listener passed with a null client is attached to the newly created default client.
		if (listener != null) {
			client.setListener(listener);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Scroll one pixel down and back to the original position
			final int y = getScrollY();
			// On each press, the view scrolls down one pixel and straight back, so the final
			// position is unchanged.
			scrollTo(getScrollX(), getScrollY()+1);
			scrollTo(getScrollX(), y);
		}
		
		if (eventListener != null) {
			if (eventListener.onTouchIntercepted(event)) {
				return true;
			}
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}
	
	private GeneralWebView$EventListener eventListener = null;
	public void setEventListener(GeneralWebView$EventListener eventListener) {
		this.eventListener = eventListener;
	}
}
