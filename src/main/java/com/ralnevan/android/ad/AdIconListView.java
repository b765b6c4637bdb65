/*
 * Embeds a transparent, full-size web view in a relative layout and uses it to show a
 * server-hosted icon list page for one frame. loadAd waits for the advertising-id prefetch, builds
 * the page URL from the platform's base URL plus the frame ordinal, and hands it to the ad web
 * view client. That client's callback reads and writes the ready, loading and requesting flags
 * that this view shares with it. The receive listener is wrapped so that each request reports at
 * most one outcome. refreshAd later runs on the main thread and either steps back over inline
 * error pages or reloads the icon list page.
 */
package com.ralnevan.android.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralnevan.android.ad.banner.AdWebViewClient;
import com.ralnevan.android.ad.banner.AdvertisingIdHelper;
import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.AdUtils;
import com.ralnevan.android.ad.webclient.DashboardWebView;
import com.ralnevan.android.ad.webclient.JsConfirmChromeClient;

/**
 * Ad view that shows the icon list page in an embedded web view.
 */
public class AdIconListView extends RelativeLayout implements AdWebViewUi {
    private final static String LOG_TAG = "RalnevanAdIconListView";

    WebView webView;
    private JsConfirmChromeClient webChromeClient;
    /**
     * Set through the client callback's setShouldOpenDialog. While it is false, finished icon-list
     * pages go to handleGetAccount and canReload reports false. loadAd resets it to false.
     */
    boolean ready;
    /**
     * Set true whenever a page load, a history step or a reload starts, and cleared by
     * stopLoading.
     */
    boolean loading;
    /**
     * True from the moment a loadAd attempt starts until the wrapped receive listener delivers its
     * first success or failure. It gates that wrapper, so later client callbacks for the same
     * request are dropped.
     */
    boolean requesting;
    /**
     * Sent as its enum ordinal in the frame_id query parameter. INVALID is replaced by A when
     * loadAd runs.
     */
    AdUi.FrameId frameId;
    OnReceiveAdListener onReceiveAdListener;
    OnLeaveApplicationListener onLeaveApplicationListener;

    /**
     * Created in initWebView and installed on webView. loadAd and stopLoading work through it
     * rather than calling the web view directly.
     */
    AdWebViewClient webViewClient;

    /**
     * Icon side length in density-independent units, which getHeightPixels converts to pixels.
     */
    private static int iconSize = 48;

    /**
     * Converts iconSize to pixels using the default display's density, rounding to nearest. A
     * density of 2.0 gives 48*2.0+0.5 = 96.5, truncated to 96; a density of 1.5 gives 72.5, so 72.
     */
    public static int getHeightPixels(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int sidePixel = (int) (iconSize * displayMetrics.density + 0.5f);
        return sidePixel;
    }

    /**
     * Constructs an instance of the Icon List View.
     * 
     * @param context - Current context.
     */
    public AdIconListView(Context context) {
        super(context);
        // Each constructor must run initWebView, because loadAd, stopLoading and refreshAd all
        // dereference webView and webViewClient without checks. Constructors without a frame
        // argument default to FrameId.A.
        initWebView(context);
        setFrameId(FrameId.A);
    }

    public AdIconListView(Context context, FrameId _frameId) {
        super(context);
        initWebView(context);
        setFrameId(_frameId);
    }

    public AdIconListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
        setFrameId(FrameId.A);
    }

    public AdIconListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
        setFrameId(FrameId.A);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Loads the ad.
     */
    public void loadAd() {
        // Nothing is requested until the advertising-id prefetch calls back, so the URL load
        // happens after loadAd has returned.
        AdvertisingIdHelper.prefetch(webView.getContext(), new AdvertisingIdHelper.AdvertisingIdCallback() {

            @Override
            public void onFinished() {
                // Set before the platform check so that even the INTERNAL_ERROR failure below
                // passes through the wrapped receive listener.
                requesting = true;
                AdPlatform plat = AdPlatform.getInstance(webView.getContext());
                // With no platform instance the request fails at once and no page is loaded. ready
                // and loading keep their previous values.
                if (plat == null) {
                    if (onReceiveAdListener != null) {
                        onReceiveAdListener.onFailedToReceiveAd(AdIconListView.this, new AdError(AdError.ErrorType.INTERNAL_ERROR));
                    }
                } else {
                    plat.getAdService().initialize(getContext());
                    // An INVALID frame id is not rejected: it is logged and overwritten in the
                    // field, so later calls also use A.
                    if (frameId == FrameId.INVALID) {
                        AdLogger.warn(LOG_TAG,
                                "FrameId is not valid value.  "
                                        + "It was replaced with FrameId.A.  "
                                        + "Please call AdIconListView.setFrameId() or use AdIconListView(Context, FrameId) constructor before AdIconListView.loadAd().");
                        frameId = FrameId.A;
                    }
                    Uri.Builder uriBuilder = Uri.parse(AdPlatform.getInstance(webView.getContext()).getHostConfig().getSpWebBaseUrl())
                            .buildUpon();
                    // path replaces any path in the base URL. The frame id is sent as the enum
                    // ordinal, so reordering the FrameId constants changes what the server
                    // receives.
                    uriBuilder.path("/_xpromo_show_iconlist").appendQueryParameter("frame_id", String.valueOf(frameId.ordinal()));

                    webViewClient.loadUrl(uriBuilder.build().toString());
                    loading = true;
                    // ready is cleared once the load starts, so the next finished icon-list page
                    // goes through handleGetAccount again.
                    ready = false;
                }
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

    /**
     * Sets the receive ad listener.
     * 
     * @param onReceiveAdListener - An instance of {@link OnReceiveAdListener}.
     */
    public void setOnReceiveAdListener(final OnReceiveAdListener onReceiveAdListener) {
        if (onReceiveAdListener == null) {
            this.onReceiveAdListener = null;
            return;
        }

        // Wraps the caller's listener so that it hears only about the request started by the
        // latest loadAd. Each callback forwards only while requesting is true and then clears it,
        // so at most one success or failure reaches the caller per request. Passing null removes
        // the listener and skips the wrapper.
        this.onReceiveAdListener = new OnReceiveAdListener() {

            private OnReceiveAdListener current = onReceiveAdListener;

            @Override
            public void onFailedToReceiveAd(AdUi adUi, AdError error) {
                if (requesting) {
                    current.onFailedToReceiveAd(adUi, error);
                    requesting = false;
                }
            }

            @Override
            public void onReceiveAd(AdUi adUi) {
                if (requesting) {
                    current.onReceiveAd(adUi);
                    requesting = false;
                }
            }
        };
    }

    public void stopLoading() {
        // Resets the client's state and clears loading. ready and requesting keep their values.
        webViewClient.reset();
        loading = false;
    }

    @Override
    public void setFrameId(FrameId _frameId) {
        frameId = _frameId;
    }

    @Override
    public FrameId getFrameId() {
        return frameId;
    }

    /**
     * Adds the web view to this ad control.
     * @param context
     */
    private void initWebView(Context context) {
        webView = new DashboardWebView(context);
        // A transparent background lets this layout's own background show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);

        // setLayerType exists only from API 11, hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The callback reads listeners and flags when the client asks for them, so a listener set
        // after construction is still seen.
        webViewClient = new AdWebViewClient(webView, new AdWebViewClient.AdWebViewCallback() {
            @Override
            public AdUi getAdUi() {
                return AdIconListView.this;
            }

            @Override
            public OnReceiveAdListener getReceiveListener() {
                // Returns the wrapper built by setOnReceiveAdListener, not the caller's listener,
                // so the one-outcome-per-request rule also covers reports made by the client.
                return onReceiveAdListener;
            }

            @Override
            public OnLeaveApplicationListener getLeaveListener() {
                return onLeaveApplicationListener;
            }

            @Override
            public void closeWindow() {
            }

            @Override
            public void setShouldOpenDialog(boolean value) {
                ready = value;
            }

            @Override
            public void onPageLoaded() {
                loading = true;
            }

            @Override
            public boolean canReload() {
                // Reloading is allowed only after the page has reported ready through
                // setShouldOpenDialog.
                return isReady();
            }

            @Override
            public void loadErrorPage(WebView webView) {
                // The error HTML is loaded as inline data, so the web view's URL then begins with
                // data:text/html;. That prefix is how isDataHtmlUrl and refreshAd recognise error
                // pages.
                webView.loadData(AdUtils.buildNetworkErrorHtml(webView.getContext()), "text/html; charset=utf-8", "UTF-8");
            }

            @Override
            public void reloadPage(WebView webView) {
                // Shows a network-error dialog with a localized title, message and OK label
                // through the platform's ad loader, then stops the current load. The cast requires
                // getContext() to be an Activity. Any exception in this block, including a failed
                // cast, is logged and swallowed, and in that case the load is not stopped.
                try {
                    String title = AdUtils.getLocalizedString(webView.getContext(), "ralnevan_ad_network_error");
                    String message = AdUtils.getLocalizedString(webView.getContext(),
                            "ralnevan_ad_please_check_your_internet_connection");
                    String ok = AdUtils.getLocalizedString(webView.getContext(), "ralnevan_ad_ok");

                    AdPlatform.getInstance(AdIconListView.this.webView.getContext()).getAdLoader()
                            .launchUrl((Activity) getContext(), title, message, ok, null);

                    webView.stopLoading();
                } catch (Exception e) {
                    AdLogger.error(LOG_TAG, "Could not show network error dialog.");
                }
            }
        }) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Account handling runs only for finished loads whose path is the icon list path,
                // and only while ready is false. Pages with other paths, such as inline error
                // pages, are ignored here.
                if (!isReady() && isIconListUrl(url)) {
                    handleGetAccount(view);
                }
            }
        };
        webView.setWebViewClient(webViewClient);

        webChromeClient = new JsConfirmChromeClient();
        webView.setWebChromeClient(webChromeClient);

        webView.setVerticalScrollbarOverlay(true);
        webView.setVerticalScrollBarEnabled(false);
        // setOverScrollMode exists from API 9. Overscroll effects and the vertical scrollbar are
        // both turned off.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // The web view fills this layout with no margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.setMargins(0, 0, 0, 0);
        addView(webView, params);
    }

    /**
     * Compares only the path, so any host or query string matches. A URL with path
     * /_xpromo_show_iconlist and query ?frame_id=0 returns true; null returns false.
     */
    static boolean isIconListUrl(String urlStr) {
        if (urlStr != null) {
            Uri uri = Uri.parse(urlStr);
            if (uri != null) {
                return "/_xpromo_show_iconlist".equals(uri.getPath());
            }
        }
        return false;
    }

    /**
     * A null URL counts as a data page, so refreshAd treats a web view with no URL as showing an
     * error page and tries to step back.
     */
    static boolean isDataHtmlUrl(String urlStr) {
        if (urlStr == null) {
            return true;
        }
        return urlStr.startsWith("data:text/html;");
    }


    /**
     * Posted to the main looper so it can be called from any thread. The whole body is skipped if
     * the view is not shown when it runs.
     */
    @Override
    public void refreshAd() {
        // Ensure we run on main thread
        Handler handler = new Handler(webView.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isShown()) {
                    return;
                }
                if (webView != null) {
                    AdLogger.verbose(LOG_TAG, "reloading ad:" + webView.getUrl());
                    // On an inline error page, walks history backwards past consecutive data pages
                    // to the nearest real page. Example: with history [icon list, error, error]
                    // and current index 2, index 1 is a data page so i becomes 2; index 0 is not,
                    // so the loop stops and goBackOrForward(-2) returns to the icon list.
                    if (isDataHtmlUrl(webView.getUrl())) {
                        WebBackForwardList backForwardList = webView.copyBackForwardList();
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
                        AdLogger.verbose(LOG_TAG, "goBackOrForward(-" + i + ")");

                        webView.goBackOrForward(-i);
                        loading = true;
                    } else if (isIconListUrl(webView.getUrl())) {
                        AdLogger.verbose(LOG_TAG, "reloading...");
                        webView.reload();
                        loading = true;
                    } else {
                        AdLogger.verbose(LOG_TAG, "dont reload.");
                    }
                }
            }
        });
    }

    /**
     * WebView.onResume and onPause are public only from API 11. These do nothing unless the host
     * calls them from its own lifecycle.
     */
    public void onResume() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }
}
