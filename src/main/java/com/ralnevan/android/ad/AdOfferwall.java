/*
 * Shows the offerwall page full screen in a dialog built around a DashboardView, which holds the
 * web view. The constructor ties the dialog to its owner activity and wires in an
 * OfferWallWebViewClient. That client's callback drives the ready and loading flags, the back
 * control, the progress indicator and dialog cancellation. show waits for the advertising-id
 * prefetch, loads the offerwall URL built from the platform base URL, the frame id and an optional
 * tracking id, and then displays the dialog. refreshAd and the container's reloadLastPage both
 * recover from inline error pages by stepping back through history, and getNumberOfAds asks the
 * server for the ad count over JSON-RPC.
 */
package com.ralnevan.android.ad;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralnevan.android.ad.banner.AdvertisingIdHelper;
import com.ralnevan.android.ad.banner.OfferWallWebViewClient;
import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.exception.ApiException;
import com.ralnevan.android.ad.http.ApiClient;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.AdUtils;
import com.ralnevan.android.ad.log.NetworkUtils;
import com.ralnevan.android.ad.webclient.DashboardView;
import com.ralnevan.android.ad.webclient.JsConfirmChromeClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use RalnevanAdOfferwall to display a Ralnevan Offerwall ad<p>
 * 
 * Usage:
 * <pre><code>
 *  AdOfferwall offerwall_portrait = new AdOfferwall(_activity);
 *  offerwall_portrait.show();
 * </code></pre>
 * 
 * Optionally, you can provide a tracking ID <pre><code>
 * offerwall_portrait.setTrackingId("some_Id");
 * </code></pre>
 * 
 */
public class AdOfferwall extends Dialog implements AdWebViewUi {

    private static final String LOGTAG = "AdOfferWallDialog";

    /**
     * Last non-data URL seen by loadErrorPage. It is used only in log messages on the step-back
     * path.
     */
    String lastUrl;
    DashboardView webViewContainer;
    OfferWallWebViewClient webViewClient;
    private JsConfirmChromeClient webChromeClient;
    /**
     * Set by the client through setShouldOpenDialog and returned by canReload. show resets it to
     * false.
     */
    boolean ready;
    boolean loading;
    FrameId frameId;
    /**
     * Sent as the tracking_id query parameter when non-null. It must be set before show to take
     * effect.
     */
    String trackingId;
    OnLeaveApplicationListener onLeaveApplicationListener;

    /**
     * Callback for {@link AdOfferwall#getNumberOfAds(OnGetNumberOfAdsComplete)}.
     */
    public interface OnGetNumberOfAdsComplete {

        /**
         * Called when the number of ads is available.
         * 
         * @param count The number of ads.
         */
        void onSuccess(int count);

        /**
         * Called if the server returns an error or fails to respond.
         * 
         * @param error The reason of failure.
         */
        void onError(AdError error);

    }

    /**
     * Constructs an instance of the RalnevanAdOfferwall.
     * 
     * @param activity - Current activity.
     */
    public AdOfferwall(Activity activity) {
        this(activity, FrameId.A);
    }

    public AdOfferwall(Activity activity, FrameId _frameId) {
        // The owner activity is set here and read back below. If it comes back null, construction
        // stops early and leaves the container and client null.
        super(activity, DashboardView.getDialogTheme(activity));
        setOwnerActivity(activity);
        setFrameId(_frameId);

        activity = getOwnerActivity();
        if (activity == null) {
            AdLogger.error(LOGTAG, "Failed to initialize RalnevanAdOfferwall due to an internal error.");
            return;
        }

        // Overrides the container's reload so that, like refreshAd, it first steps back over
        // inline error pages or reloads the offerwall page itself. Only when neither applies does
        // it fall back to the container's own reloadLastPage.
        webViewContainer = new DashboardView(activity) {
            @Override
            public void reloadLastPage() {
                boolean reloaded = false;
                if (webViewContainer != null) {
                    AdLogger.verbose(LOGTAG, "reloading ad:" + webViewContainer.getWebView().getUrl());
                    if (AdOfferwall.isDataHtmlUrl(webViewContainer.getWebView().getUrl())) {
                        AdLogger.verbose(LOGTAG, "go back to:" + lastUrl);
                        WebBackForwardList backForwardList = webViewContainer.getWebView().copyBackForwardList();
                        int currIndex = backForwardList.getCurrentIndex();
                        int i = 1;
                        WebHistoryItem item = null;
                        // Counts how many consecutive data entries lie behind the current one.
                        // With history [offerwall, error] at index 1, index 0 is not a data page,
                        // so i stays 1 and the view goes back one step.
                        while (i <= currIndex) {
                            item = backForwardList.getItemAtIndex(currIndex - i);
                            if (item == null || !AdOfferwall.isDataHtmlUrl(item.getUrl())) {
                                break;
                            }
                            ++i;
                        }
                        AdLogger.verbose(LOGTAG, "goBackOrForward(-" + i + ")");

                        webViewContainer.getWebView().goBackOrForward(-i);
                        loading = true;
                        reloaded = true;
                    } else {
                        String urlStr = webViewContainer.getWebView().getUrl();
                        boolean isOfferWallUrl = false;
                        // Only the path is compared, so the offerwall page with any query string
                        // counts as reloadable.
                        if (urlStr != null) {
                            Uri uri = Uri.parse(urlStr);
                            if (uri != null) {
                                isOfferWallUrl = "/_xpromo_show_offerwall".equals(uri.getPath());
                            }
                        }
                        if (isOfferWallUrl) {
                            AdLogger.verbose(LOGTAG, "reloading...");
                            webViewContainer.getWebView().reload();
                            loading = true;
                            reloaded = true;
                        } else {
                            AdLogger.verbose(LOGTAG, "dont reload.");
                        }
                    }
                }
                if (!reloaded) {
                    super.reloadLastPage();
                }
            }
        };

        // The container's back-to-game action dismisses the dialog.
        webViewContainer.setListener(new DashboardView.BackToGameCallback() {
            @Override
            public void onBackToGame() {
                AdOfferwall.this.dismiss();
            }
        });

        // The callback gives the client access to the dialog's flags, progress indicator and owner
        // activity. The client drives the web view inside the container.
        webViewClient = new OfferWallWebViewClient(webViewContainer.getWebView(), new OfferWallWebViewClient.OfferWallCallback() {

            @Override
            public void onPageLoaded() {
                loading = true;
            }

            @Override
            public void setShouldOpenDialog(boolean value) {
                ready = value;
            }

            @Override
            public boolean canReload() {
                // Reloading is allowed only after the page has reported ready via
                // setShouldOpenDialog.
                return ready;
            }

            @Override
            public void closeWindow() {
                // Uses cancel rather than dismiss, so a cancel listener set on the dialog also
                // fires.
                AdOfferwall.this.cancel();
            }

            @Override
            public AdUi getAdUi() {
                return AdOfferwall.this;
            }

            @Override
            public void onCanGoBackChanged(boolean canGoBack) {
                // Keeps the container's back control in step with the web view's history.
                if (webViewContainer != null) {
                    webViewContainer.setBackEnabled(canGoBack);
                }
            }

            @Override
            public AdUi.OnReceiveAdListener getReceiveListener() {
                // The offerwall has no receive listener, so the client gets null here.
                return null;
            };

            @Override
            public AdUi.OnLeaveApplicationListener getLeaveListener() {
                return AdOfferwall.this.onLeaveApplicationListener;
            };

            @Override
            public void loadErrorPage(WebView webView) {
                // Only real page URLs are remembered. A null URL or an existing error page leaves
                // lastUrl unchanged, so repeated errors do not overwrite it.
                String urlString = webView.getUrl();

                if (!AdOfferwall.isDataHtmlUrl(urlString)) {
                    lastUrl = urlString;
                }
                // Loaded as inline data, the error page's URL starts with data:text/html;, which
                // is what isDataHtmlUrl detects when stepping back.
                webView.loadData(AdUtils.buildNetworkErrorHtml(webView.getContext()), "text/html; charset=utf-8", "UTF-8");
            };

            @Override
            public void reloadPage(WebView webView) {
                // A failed reload here just shows the inline error page; the icon list view shows
                // a dialog instead.
                loadErrorPage(webView);
            }

            @Override
            public void showLoading() {
                webViewContainer.showProgress();
            }

            @Override
            public void hideLoading() {
                webViewContainer.hideProgress();
            }

            @Override
            public Activity getActivity() {
                return getOwnerActivity();
            }
        });
        webViewContainer.getWebView().setWebViewClient(webViewClient);

        webChromeClient = new JsConfirmChromeClient();
        webViewContainer.getWebView().setWebChromeClient(webChromeClient);

        AdLogger.debug(LOGTAG, "mwebviewclient init");
        // The container fills the dialog.
        setContentView(webViewContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    }

    @Override
    public void setFrameId(FrameId _frameId) {
        frameId = _frameId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    @Override
    public FrameId getFrameId() {
        return frameId;
    }

    public String getTrackingId() {
        return trackingId;
    }


    @Override
    public void show() {
        // The dialog appears only after the advertising-id prefetch calls back, so show returns
        // before the dialog is visible.
        AdvertisingIdHelper.prefetch(getOwnerActivity(), new AdvertisingIdHelper.AdvertisingIdCallback() {
            @Override
            public void onFinished() {
                AdPlatform plat = AdPlatform.getInstance(getOwnerActivity());
                if (plat != null) {
                    plat.getAdService().initialize(getOwnerActivity());
                    // INVALID is logged and replaced by A in the field itself, so later calls also
                    // use A.
                    if (frameId == FrameId.INVALID) {
                        AdLogger.warn(
                                LOGTAG,
                                "FrameId is not valid value.  "
                                        + "It was replaced with FrameId.A.  "
                                        + "Please call AdOfferwall(Context,FrameId) or AdOfferwall.setFrameId() before AdOfferwall.loadAd().");
                        frameId = FrameId.A;
                    }
                    Uri.Builder uriBuilder = Uri.parse(AdPlatform.getInstance(getOwnerActivity()).getHostConfig().getSpWebBaseUrl())
                            .buildUpon();
                    // The frame id is sent as its enum ordinal. tracking_id is added only when
                    // set, so a null tracking id sends no parameter at all.
                    uriBuilder.path("/_xpromo_show_offerwall").appendQueryParameter("frame_id", String.valueOf(frameId.ordinal()));
                    if (trackingId != null) {
                        uriBuilder.appendQueryParameter("tracking_id", trackingId);
                    }
                    webViewClient.loadUrl(uriBuilder.build().toString());
                    loading = true;
                    ready = false;
                }

                // Reached in both branches: without a platform instance the dialog still opens but
                // no page is requested.
                AdOfferwall.super.show();
            }
        });
    }

    /**
     * Sets the leave application listener.
     * 
     * @param onLeaveApplicationListener - An instance of {@link OnLeaveApplicationListener}.
     */
    public void setOnLeaveApplicationListener(OnLeaveApplicationListener onLeaveApplicationListener) {
        this.onLeaveApplicationListener = onLeaveApplicationListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the dialog is showing, the container gets each key event first. Events it does not
        // consume go to the dialog's default handling.
        if (isShowing() && webViewContainer.dispatchKeyEvent(event)) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Same rule as in the icon list view: null counts as a data page; otherwise only the
     * data:text/html; prefix matters.
     */
    static boolean isDataHtmlUrl(String urlStr) {
        if (urlStr == null) {
            return true;
        }
        return urlStr.startsWith("data:text/html;");
    }

    /**
     * Runs on the owner activity's UI thread and does nothing if the dialog is not showing at that
     * moment. The branches match reloadLastPage, except that nothing falls back to the container.
     */
    @Override
    public void refreshAd() {
        Activity activity = this.getOwnerActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    return;
                }
                if (webViewContainer != null) {
                    AdLogger.verbose(LOGTAG, "reloading ad:" + webViewContainer.getWebView().getUrl());
                    if (isDataHtmlUrl(webViewContainer.getWebView().getUrl())) {
                        AdLogger.verbose(LOGTAG, "go back to:" + lastUrl);
                        WebBackForwardList backForwardList = webViewContainer.getWebView().copyBackForwardList();
                        int currIndex = backForwardList.getCurrentIndex();
                        int i = 1;
                        WebHistoryItem item = null;
                        while (i <= currIndex) {
                            item = backForwardList.getItemAtIndex(currIndex - i);
                            if (item == null || !isDataHtmlUrl(item.getUrl())) {
                                break;
                            }
                            ++i;
                        }
                        AdLogger.verbose(LOGTAG, "goBackOrForward(-" + i + ")");

                        webViewContainer.getWebView().goBackOrForward(-i);
                        loading = true;
                    } else {
                        String urlStr = webViewContainer.getWebView().getUrl();
                        boolean isOfferWallUrl = false;
                        if (urlStr != null) {
                            Uri uri = Uri.parse(urlStr);
                            if (uri != null) {
                                isOfferWallUrl = "/_xpromo_show_offerwall".equals(uri.getPath());
                            }
                        }
                        if (isOfferWallUrl) {
                            AdLogger.verbose(LOGTAG, "reloading...");
                            webViewContainer.getWebView().reload();
                            loading = true;
                        } else {
                            AdLogger.verbose(LOGTAG, "dont reload.");
                        }
                    }
                }

            }
        });
    }

    /**
     * Forwarded to the container's web view only on API 11 and later, where WebView.onResume and
     * onPause are public.
     */
    public void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webViewContainer.getWebView().onResume();
        }
    }

    public void onPause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webViewContainer.getWebView().onPause();
        }
    }

    /**
     * Returns the number of offerwall ads to be shown.
     * 
     * @param onGetNumberOfAdsComplete - callback called when the number is obtained from the server.
     */
    public void getNumberOfAds(OnGetNumberOfAdsComplete onGetNumberOfAdsComplete) {
        // Builds a JSON-RPC request for promotionCount.get carrying the app id, the device id,
        // fixed device and ad types, and a launch analytics payload. The result arrives later
        // through AdOfferwallCountHandler. If building the client or the parameters fails,
        // INTERNAL_ERROR is reported to the callback at once, so the callback must be non-null.
        try {
            AdPlatform platform = AdPlatform.getInstance(getOwnerActivity());
            ApiClient client = NetworkUtils.createApiClient(getOwnerActivity(), false);
            JSONObject param = new JSONObject();
            try {
                param.put("appId", platform.getAppId());
                param.put("duid", platform.getDeviceInfo());
                param.put("deviceType", "androidNative");
                param.put("adType", "offerWall");
                param.put("analytics", AnalyticsEvent.buildLaunchPayload(getContext()));
                final OnGetNumberOfAdsComplete callback = onGetNumberOfAdsComplete;

                client.callJsonRpc("promotionCount.get", param, new AdOfferwallCountHandler(this, callback));
            } catch (JSONException e) {
                onGetNumberOfAdsComplete.onError(new AdError(AdError.ErrorType.INTERNAL_ERROR));
            }
        } catch (ApiException e) {
            onGetNumberOfAdsComplete.onError(new AdError(AdError.ErrorType.INTERNAL_ERROR));
        }
    }
}
