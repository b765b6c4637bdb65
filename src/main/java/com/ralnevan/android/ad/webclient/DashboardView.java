/*
 * Builds the ad dashboard UI. It inflates a layout found by resource name in the host package,
 * puts a JavaScript-enabled WebView into that layout's holder, and binds footer buttons for going
 * back, reloading and returning to the game. The back-to-game button only forwards to the
 * BackToGameCallback, while the back and reload buttons act directly on the WebView. The footer
 * hides while the soft keyboard is shown, and the progress view is toggled by whoever owns the
 * WebView's client. getDialogTheme picks a translucent dialog theme that matches whether the
 * parent activity is fullscreen.
 */
package com.ralnevan.android.ad.webclient;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.ui.KeyboardAwareLayout;
import com.ralnevan.android.ad.ui.KeyboardAwareLayout.KeyboardVisibilityListener;

public class DashboardView extends KeyboardAwareLayout {
	public interface BackToGameCallback {
		void onBackToGame();
	}

	private RelativeLayout container;
	WebView webView;
	BackToGameCallback listener;
	private ImageButton backButton;
	private ImageButton backToGameButton;
	private ImageButton reloadButton;
	private LinearLayout progressView;
	View footer;

	public DashboardView(final Context context) {
		super(context);
		webView = new DashboardWebView(context);
		webView.setBackgroundColor(Color.TRANSPARENT);

		if (Build.VERSION.SDK_INT >= 11) {
			// On API 11 and later, the WebView draws in a software layer instead of using hardware
			// acceleration.
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		int dashboardId = context.getResources().getIdentifier("ralnevan_ad_dashboard", "layout", context.getPackageName());
		// The layout id is looked up by name, so the host app must ship "ralnevan_ad_dashboard"; a
		// missing one yields id 0 and inflation fails.
		container = (RelativeLayout) LayoutInflater.from(context).inflate(dashboardId, null);

		// A lookup by name gives 0 for an absent id, and findViewById then returns null. The
		// holder, the footer and the three button listeners are guarded against that.
		LinearLayout webViewHolder = (LinearLayout)container.findViewById(context.getResources().getIdentifier(
				"ralnevan_ad_dashboard_webview_holder", "id", context.getPackageName()));
		if( webViewHolder != null){
			webViewHolder.addView(webView);
		}else {
			AdLogger.warn("DashboardView", "Webview holder is null!!");
		}

		footer = container.findViewById(getResourceId(context, "ralnevan_ad_dashboard_footer"));
		backToGameButton = findButton(getResourceId(context, "ralnevan_ad_footer_back_to_game"));
		reloadButton = findButton(getResourceId(context, "ralnevan_ad_footer_reload"));

		backButton = findButton(getResourceId(context, "ralnevan_ad_footer_back"));
		// The back button starts disabled; within this class, setBackEnabled is the only other
		// place its state changes.
		backButton.setEnabled(false);
		ImageView backToGameIcon = (ImageView) container.findViewById(getResourceId(context,
				"ralnevan_ad_footer_back_to_game_icon"));
		// Shows the host application's own launcher icon on the back-to-game button.
		bindBackToGameIcon(context, backToGameIcon);

		progressView = (LinearLayout)container.findViewById(getResourceId(context, "ralnevan_ad_dashboard_progress_view"));
		// Set progressView unvisible on initialization
		hideProgress();

		setListener(new KeyboardVisibilityListener() {

			@Override
			public void onKeyboardVisibilityChanged(final boolean keyboardVisible) {
				// Hiding the footer with GONE frees its space while the keyboard is up; it returns
				// as VISIBLE once the keyboard closes.
				if (keyboardVisible) {
					if (DashboardView.this.footer != null) {
						DashboardView.this.footer.setVisibility(GONE);
					}
				} else {
					if (DashboardView.this.footer != null) {
						DashboardView.this.footer.setVisibility(VISIBLE);
					}
				}
			}
		});

		addView(container);

		if (backToGameButton != null) {
			backToGameButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					if (listener != null) {
						listener.onBackToGame();
					}
				}
			});
		}

		if (backButton != null) {
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					// The click does nothing when there is no history to return to.
					if (webView.canGoBack()) {
						webView.goBack();
					}
				}
			});
		}

		if (reloadButton != null) {
			reloadButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					reloadLastPage();
				}
			});
		}

	}

	public final void setListener(final BackToGameCallback callback) {
		this.listener = callback;
	}

	public void reloadLastPage() {
		WebBackForwardList history = webView.copyBackForwardList();
		String lastUrl = null;

		for (int index = history.getCurrentIndex(); index >= 0 && lastUrl == null; --index) {
			String urlString = history.getItemAtIndex(index).getUrl();
			// An entry whose URL has no scheme makes getScheme return null. The resulting
			// NullPointerException is caught, so the walk moves on to older entries.
			try {
				String scheme = Uri.parse(urlString).getScheme();
				if (scheme.equals("http") || scheme.equals("https")) {
					lastUrl = urlString;
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		if (lastUrl != null) {
			webView.loadUrl(lastUrl);
		} else {
			// When history holds no web entry, the current page, whatever it is, is reloaded.
			webView.reload();
		}

	}

	public final void showProgress() {
		if (progressView != null) {
			progressView.setVisibility(VISIBLE);
		}
	}

	public final void hideProgress() {
		if (progressView != null) {
			// INVISIBLE keeps the progress view's space in the layout, unlike GONE.
			progressView.setVisibility(INVISIBLE);
		}
	}

	private ImageButton findButton(final int resourceId) {
		return (ImageButton) container.findViewById(resourceId);
	}

	private void bindBackToGameIcon(final Context context, final ImageView backToGameIcon) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai = context.getApplicationInfo();
		Drawable icon = pm.getApplicationIcon(ai);
		backToGameIcon.setImageDrawable(icon);
	}

	private static int getResourceId(final Context context, final String resourceName) {
		return context.getResources().getIdentifier(resourceName, "id", context.getPackageName());
	}

	/**
	 * Set the back button enabled
	 * 
	 * @param enabled
	 *            if true, enable back button or disable back button otherwise
	 */
	public final void setBackEnabled(final boolean enabled) {
		backButton.setEnabled(enabled);
	}

	/**
	 * Get the WebView
	 * 
	 * @return WebView
	 */
	public final WebView getWebView() {
		return webView;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is examined; key-up events go straight to the superclass.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Back moves through the WebView history while the view is shown and there is
				// history to go to. Otherwise the event falls through so the enclosing dialog can
				// handle it.
				if (isShown() && webView.canGoBack()) {
					webView.goBack();
					return true;
				}
				break;
			}
			break;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Get an appropriate Theme for Dialog from context
	 * 
	 * @param context
	 * @return Theme id
	 */
	public static int getDialogTheme(Context context) {
		Activity activity;
		// check parent theme
		try {
			// A non-Activity context throws ClassCastException here and gets the fullscreen
			// translucent theme.
			activity = (Activity) context;
		} catch (ClassCastException ex) {
			AdLogger.warn("DashboardView", "Received context is not a activity.", ex);
			return android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
		}

		if (activity.getWindow() == null) {
			AdLogger.warn("DashboardView", "Parent activity is not visible.");
		} else {
			// The theme follows the parent window's FLAG_FULLSCREEN bit: when it is set, the
			// fullscreen translucent theme is used, and when it is clear, the non-fullscreen one.
			boolean isFullscreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
			if (isFullscreen) {
				AdLogger.debug("DashboardView", "The parent of Dialog is fullscreen.");
				return android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
			} else {
				AdLogger.debug("DashboardView", "The parent of Dialog is not fullscreen.");
				return android.R.style.Theme_Translucent_NoTitleBar;
			}
		}
		// An activity with no window also falls back to the fullscreen theme.
		return android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
	}

}
