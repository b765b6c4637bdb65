/*
 * Runs a banner ad page in a WebView and turns its events into calls on an AdWebViewCallback
 * supplied by the host. Commands the page sends as URLs reach handleNgcoreCommand2, which closes
 * the window and may open an sdk_out link, records whether the ad filled, or opens a dashboard
 * controller; other paths go to the superclass. startTimeout arms a three-second load timeout, in
 * which a TimeoutTask fires on the Timer thread and posts a TimeoutRunnable through
 * timeoutHandler. loadUrl, reset, load errors and the finish-loading command each cancel that
 * timeout.
 */
package com.ralnevan.android.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.ralnevan.android.ad.AdError;
import com.ralnevan.android.ad.AdError.ErrorType;
import com.ralnevan.android.ad.AdUi;
import com.ralnevan.android.ad.AdUi.OnLeaveApplicationListener;
import com.ralnevan.android.ad.AdUi.OnReceiveAdListener;
import com.ralnevan.android.ad.base.AdController;
import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.base.BaseWebViewClient2.ReadyCheck;
import com.ralnevan.android.ad.exception.ApiException;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.webclient.JpWebViewClient;

import java.util.HashMap;
import java.util.Set;
import java.util.Timer;

public class AdWebViewClient extends JpWebViewClient {

    /**
     * Bound to the looper of the thread that called startTimeout, so the timeout work runs on that
     * thread; null when no timeout is pending.
     */
    Handler timeoutHandler = null;
    /**
     * Holds the single timeout task; it is set and cleared together with timeoutHandler under this
     * object's lock.
     */
    Timer timeoutTimer = null;

    /**
     * Host hooks; TimeoutRunnable and AdDashboardListener read this field through their owner
     * reference.
     */
    protected AdWebViewCallback callback;

    public AdWebViewClient(WebView webView, AdWebViewCallback callback) {
        super(webView);
        this.callback = callback;
    }

    /**
     * Does not cancel the pending timeout; that is left to the finish-loading command, errors,
     * loadUrl and reset.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        callback.onPageLoaded();

        AdLogger.verbose("AdWebViewClient", "onPageFinished(" + url + ")");
    }

    // Reports a network error if loading has not finished within 3 seconds
    protected final synchronized void startTimeout(WebView view) {
        AdLogger.debug("AdWebViewClient", "kick custom timeout:3000msec");
        if (timeoutTimer != null) {
            // just in case
            this.cancelTimeout();
        }
        // new Handler() needs a Looper on the calling thread, so startTimeout must run on a thread
        // that has one.
        timeoutHandler = new Handler();
        timeoutTimer = new Timer(false/*is not Daemon*/);
        // The timer task only posts to the handler, so WebView calls happen on the handler's
        // thread rather than on the timer thread.
        timeoutTimer.schedule(new TimeoutTask(this, view), 3000L);
    }

    // stop timeout timer
    synchronized void cancelTimeout() {
        AdLogger.debug("AdWebViewClient", "stop custom timeout");
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutHandler = null;
            timeoutTimer = null;
        }
    }

    /**
     * Any timeout armed before this call is cancelled once the superclass has started the new
     * load.
     */
    @Override
    public final void loadUrl(String promotionUrl, ReadyCheck checker) {
        super.loadUrl(promotionUrl, checker);
        this.cancelTimeout();
    }

    @Override
    public final void reset() {
        super.reset();
        this.cancelTimeout();
    }

    /**
     * Dispatches on the URL path. Parameters come from the encoded fragment via parseQuery as a
     * name-to-value map, so each name appears at most once.
     */
    @Override
    protected final void handleNgcoreCommand2(WebView view, String url, Bundle extra) throws ApiException {
        String command;
        Uri aUri = Uri.parse(url);
        // A URL without a path is ignored rather than handed to the superclass.
        if (aUri == null || aUri.getPath() == null) {
            // nothing to do
            return;
        }
        command = aUri.getPath();
        AdLogger.verbose("AdWebViewClient", "handleNgcoreCommand(" + url + "): " + command);
        // The window is closed before the parameters are read. An sdk_out value notifies the leave
        // listener and is then opened as a browsable VIEW intent.
        if (command.equals("/dismiss_window")) {
            AdUi.OnLeaveApplicationListener listener = this.callback.getLeaveListener();
            this.callback.closeWindow();
            String urlFragment = aUri.getEncodedFragment();
            if (urlFragment != null) {
                HashMap<String, String> map = parseQuery(urlFragment);
                Set<String> paramNames = map.keySet();
                for (String paramName : paramNames) {
                    if ("sdk_out".equals(paramName)) {
                        // sdk_out event
                        String param = map.get(paramName);
                        Uri paramUri = Uri.parse(param);
                        if (paramUri == null) {
                            AdLogger.warn("AdWebViewClient", "Illegal url received as ad url:" + map.get(paramName));
                            // Returning here also skips any remaining fragment parameters.
                            return;
                        }
                        if (listener != null) {
                            listener.onLeaveApplication(this.callback.getAdUi());
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, paramUri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // A null component leaves the target to intent resolution, so any app that
                        // handles the link can open it.
                        intent.setComponent(null);
                        Context context = view.getContext();
                        context.startActivity(intent);
                    }
                }
            }
        } else if (command.equals("/promotion_did_finish_loading")) {
            // Loading is done, so the timeout is cancelled before the fill result is examined.
            this.cancelTimeout();
            String urlFragment = aUri.getEncodedFragment();
            // A missing fragment gives an empty map, so no listener is called and
            // setShouldOpenDialog is not called.
            HashMap<String, String> map = urlFragment == null ? new HashMap<String, String>() : parseQuery(urlFragment);
            Set<String> paramNames = map.keySet();
            for (String paramName : paramNames) {
                if ("should_open_dialog".equals(paramName)) {
                    OnReceiveAdListener listener = this.callback.getReceiveListener();
                    // Only the exact value "1" means filled. Any other value, for example "0",
                    // sets shouldOpenDialog to false, reports NO_FILL and loads the error page.
                    if ("1".equals(map.get(paramName))) {
                        this.callback.setShouldOpenDialog(true);
                        if (listener != null) {
                            listener.onReceiveAd(this.callback.getAdUi());
                        }
                    } else {
                        this.callback.setShouldOpenDialog(false);
                        if (listener != null) {
                            listener.onFailedToReceiveAd(this.callback.getAdUi(), new AdError(ErrorType.NO_FILL));
                        }
                        this.callback.loadErrorPage(view);
                    }
                }
            }
        } else  if (command.equals("/open_dashboard")) {
            String urlFragment = aUri.getEncodedFragment();
            HashMap<String, String> map = urlFragment == null ? new HashMap<String, String>() : parseQuery(urlFragment);
            Set<String> paramNames = map.keySet();
            for (String paramName : paramNames) {
                // When a url parameter is present, the platform's controller gets a new
                // AdDashboardListener and is initialised with that URL. The cast requires the
                // WebView's context to be an Activity.
                if ("url".equals(paramName)) {
                    String url1 = map.get("url");
                    AdController dashboard = AdPlatform.getInstance(view.getContext()).getAdController();
                    dashboard.addListener(new AdDashboardListener(this, dashboard));
                    dashboard.init((Activity)view.getContext(), url1);
                }
            }
        } else {
            super.handleNgcoreCommand2(view, url, extra);
        }
    }

    /**
     * This hook and the OAuth, login, login-cancel, logout and login-sdk-out hooks below do not
     * act on their argument; each only reports INTERNAL_ERROR to the receive listener, if one is
     * set.
     */
    @Override
    protected final void onSessionCallback(String sessionId) {
        OnReceiveAdListener listener = this.callback.getReceiveListener();
        if (listener != null) {
            listener.onFailedToReceiveAd(this.callback.getAdUi(), new AdError(ErrorType.INTERNAL_ERROR));
        }
    }

    @Override
    protected final void onOauthCallback(String token) {
        OnReceiveAdListener listener = this.callback.getReceiveListener();
        if (listener != null) {
            listener.onFailedToReceiveAd(this.callback.getAdUi(), new AdError(ErrorType.INTERNAL_ERROR));
        }
    }

    @Override
    protected final void onLoginSession(String addctionalPath) {
        OnReceiveAdListener listener = this.callback.getReceiveListener();
        if (listener != null) {
            listener.onFailedToReceiveAd(this.callback.getAdUi(), new AdError(ErrorType.INTERNAL_ERROR));
        }
    }

    @Override
    protected final void onLoginCancel(String additionalPath) {
        OnReceiveAdListener listener = this.callback.getReceiveListener();
        if (listener != null) {
            listener.onFailedToReceiveAd(this.callback.getAdUi(), new AdError(ErrorType.INTERNAL_ERROR));
        }
    }

    @Override
    protected final void onLogout() {
        OnReceiveAdListener listener = this.callback.getReceiveListener();
        if (listener != null) {
            listener.onFailedToReceiveAd(this.callback.getAdUi(), new AdError(ErrorType.INTERNAL_ERROR));
        }
    }

    /**
     * The superclass handles the outgoing URL first; the leave listener is then notified if one is
     * set.
     */
    @Override
    protected final void handleOutUrl(String url) {
        super.handleOutUrl(url);
        OnLeaveApplicationListener listener = this.callback.getLeaveListener();
        if (listener != null) {
            listener.onLeaveApplication(this.callback.getAdUi());
        }
    }

    @Override
    protected void onPageBegin() {
        // nop
    }

    @Override
    protected void onLoadStopped() {
        // nop
    }

    /**
     * Any load error cancels the timeout. The host then reloads if canReload allows; otherwise the
     * receive listener gets NETWORK_ERROR and the error page is loaded, as on a timeout.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        this.cancelTimeout();

        if (this.callback.canReload()) {
            this.callback.reloadPage(view);
        } else {
            OnReceiveAdListener listener = this.callback.getReceiveListener();
            if (listener != null) {
                listener.onFailedToReceiveAd(this.callback.getAdUi(), new AdError(ErrorType.NETWORK_ERROR));
            }
            this.callback.loadErrorPage(view);
        }
    }

    @Override
    protected final void onLoginSdkOutCallback(String redirectUrl) {
        OnReceiveAdListener listener = this.callback.getReceiveListener();
        if (listener != null) {
            listener.onFailedToReceiveAd(this.callback.getAdUi(), new AdError(ErrorType.INTERNAL_ERROR));
        }
    }

    /**
     * Implemented by the host. The two listener getters may return null, and every call site here
     * checks for that; getAdUi supplies the object passed to those listeners.
     */
    public interface AdWebViewCallback {

        void onPageLoaded();

        void loadErrorPage(WebView view);

        void setShouldOpenDialog(boolean should);

        void reloadPage(WebView view);

        boolean canReload();

        void closeWindow();

        OnLeaveApplicationListener getLeaveListener();

        OnReceiveAdListener getReceiveListener();

        AdUi getAdUi();
    }
}
