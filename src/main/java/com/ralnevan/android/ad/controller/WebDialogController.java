/*
 * Passes ad-dialog events to registered AdListeners and creates the WebDialog that produces those
 * events. init builds the dialog, initialises the ad service and loads the URL with showOnLoad
 * set. The dialog and its view client then call reportEvent, loadAd, setDelegate and release as
 * pages load, commands arrive, errors happen and the dialog stops. Each notification walks a
 * snapshot of the listener list, taken under the same lock that addListener and removeListener
 * use.
 */
package com.ralnevan.android.ad.controller;

import android.app.Activity;

import com.ralnevan.android.ad.base.AdController;
import com.ralnevan.android.ad.base.AdListener;
import com.ralnevan.android.ad.base.AdErrorInfo;
import com.ralnevan.android.ad.base.AdFlags;
import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.log.AdLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WebDialogController extends AdController {
	private WebDialog dialog;
	private List<AdListener> listeners;

	public WebDialogController() {
		super();
		AdLogger.verbose("JPWebDialogController", "constructor of JPWebDialogController called");
		listeners = new ArrayList<AdListener>();
	}

	/**
	 * A copy lets listeners add or remove themselves during a callback without disturbing the loop
	 * that is calling them.
	 */
	private synchronized List<AdListener> copyListeners() {
		List<AdListener> listeners = new ArrayList<AdListener>();
		listeners.addAll(this.listeners);
		return listeners;
	}

	@Override
	public final void reportEvent(String eventName,
			HashMap<String, String> args) {
		AdLogger.verbose("JPWebDialogController", "at handleOnNgCommand:" + eventName);

		if (args != null) {
			for (Map.Entry<String, String> e : args.entrySet()) {
				AdLogger.verbose("JPWebDialogController", "  " + e.getKey() + ":" + e.getValue());
			}
		}

		// Notify to the ad callbacks list
		if (listeners != null) {
			for (AdListener listener : copyListeners()) {
				// Each listener receives only the event name, through onAdError; the argument map
				// is only logged.
				listener.onAdError(eventName);
			}
		}
	}

	@Override
	public final void loadAd(String url) {
		AdLogger.verbose("JPWebDialogController", "at handleOnPageFinished:" + url);

		if (listeners != null) {
			for (AdListener listener : copyListeners()) {

			}
		}
	}

	@Override
	public final void setDelegate(AdErrorInfo info) {
		AdLogger.verbose("JPWebDialogController", "at handleOnError:" + info.getDescription());

		if (listeners != null) {
			for (AdListener listener : copyListeners()) {
			}
		}
	}

	@Override
	public final void release() {
		AdLogger.verbose("JPWebDialogController", "at handleOnDismiss");
		if (listeners != null) {
			for (AdListener listener : copyListeners()) {
				// Called from WebDialog.onStop, so every dialog close reaches each listener as
				// onAdReady.
				listener.onAdReady();
			}
		}
	}

	@Override
	public final synchronized void addListener(AdListener callback) {
		listeners.add(callback);
	}

	@Override
	public final synchronized void removeListener(AdListener callback) {
		listeners.remove(callback);
	}

	@Override
	public final void init(final Activity activity, String url) {
		AdFlags defalutFlags = new AdFlags();
		defalutFlags.showOnLoadEnabled = true;

		try {
			// If this throws, the dialog is cleared and no url is loaded below.
			dialog = new WebDialog(activity);
		} catch (RuntimeException e) {
			AdLogger.warn("JPWebDialogController", "createWebDialog error:", e);
			dialog = null;
		}
		// The ad service is initialised even when the dialog could not be built.
		AdPlatform.getInstance(activity).getAdService().initialize(activity);
		if (dialog == null) {
			return;
		}
		dialog.loadUrl(url, defalutFlags);
		AdLogger.verbose("JPWebDialogController", "loading url:" + url);
	}
}
