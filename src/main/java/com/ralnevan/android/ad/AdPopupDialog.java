/*
 * Shows a web-based pop-up ad in a translucent dialog. The dialog holds a WebView, sized to a
 * fixed dp box and centred on a dimmed full-screen layout. The constructors build that WebView and
 * an AdWebViewClient, whose callback reads and writes this dialog's ready and loaded flags and
 * hands out its listeners. loadAd must be called to fetch the ad. Once the advertising ID prefetch
 * finishes, it loads a popup URL built from the host base URL, the frame id and an optional
 * tracking id. The receivingAd flag lets the wrapped receive listener report at most one result
 * per load, and refreshAd re-runs or rolls back the page on the UI thread.
 */
package com.ralnevan.android.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralnevan.android.ad.banner.AdWebViewClient;
import com.ralnevan.android.ad.banner.AdWebViewClient.AdWebViewCallback;
import com.ralnevan.android.ad.banner.AdvertisingIdHelper;
import com.ralnevan.android.ad.banner.AdvertisingIdHelper.AdvertisingIdCallback;
import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.AdUtils;
import com.ralnevan.android.ad.webclient.DashboardWebView;
import com.ralnevan.android.ad.webclient.JsConfirmChromeClient;

/**
 * Dialog to display an advertisement {@link AdPopupDialog#loadAd()} has to be
 * called to start loading the advertisement.
 */
public class AdPopupDialog extends Dialog implements AdWebViewUi {

    /**
     * Dialog box size in dp. In portrait (width < height), index 0 is the width and index 1 the
     * height; otherwise they swap. Both are 250, so the box is square either way.
     */
    final static private float[] dialogSizesDp = {
        250.0f, 250.0f
    };

    private RelativeLayout layout;
    WebView webView;
    /**
     * Set through the web client's setShouldOpenDialog callback and cleared each time a load
     * starts; it also answers canReload and gates the popup handling in onPageFinished.
     */
    boolean ready;
    /**
     * True from the start of each load until the wrapped receive listener delivers one success or
     * failure; while false, the wrapper drops further reports.
     */
    boolean receivingAd;
    OnReceiveAdListener onReceiveAdListener;
    OnLeaveApplicationListener onLeaveApplicationListener;

    String trackingId;
    AdUi.FrameId frameId;
    /**
     * Set when a load is started, when a page finishes or when refreshAd navigates, and cleared by
     * stopLoading.
     */
    boolean loaded;

    AdWebViewClient webViewClient;
    private JsConfirmChromeClient chromeClient;

    /**
     * @hide
     */
    public AdPopupDialog(final Activity activity) {
        // resolveTheme must run before the Dialog exists, so it is static. The owner activity is
        // set before initWebView because the WebView is built from it.
        super(activity, resolveTheme(activity));
        setOwnerActivity(activity);
        initWebView();
        setFrameId(FrameId.A);
    }

    /**
     * @hide
     */
    public AdPopupDialog(final Activity activity, FrameId frameId) {
        super(activity, resolveTheme(activity));
        setOwnerActivity(activity);
        initWebView();
        setFrameId(frameId);

    }

    /**
     * See {@link AdUi#setFrameId(FrameId)}
     */
    @Override
    public void setFrameId(FrameId frameId) {
        this.frameId = frameId;
    }

    /**
     * See {@link AdUi#setTrackingId(String)}
     */
    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    @Override
    public FrameId getFrameId() {
        return frameId;
    }

    /**
     * See {@link AdUi#getTrackingId()}
     */
    public String getTrackingId() {
        return trackingId;
    }

    /**
     * Returns true if the ad that was requested is ready, and can be shown
     * 
     * @return whether the requested ad is ready
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Starts loading an advertisement based on the properties set on the
     * AdPopupDialog. After this advertisement has been loaded a listener
     * is notified.
     * 
     */
    public void loadAd() {
        // Nothing loads synchronously here: the URL is built only after the advertising ID
        // prefetch calls back.
        AdvertisingIdHelper.prefetch(webView.getContext(),
                new AdvertisingIdCallback() {

                    @Override
                    public void onFinished() {
                        // Opened before the platform check, so even the internal-error report
                        // below passes through the listener wrapper.
                        receivingAd = true;

                        AdPlatform platform = AdPlatform.getInstance(webView
                                .getContext());
                        // With no platform, the listener (if any) is told of the failure and the
                        // load stops here.
                        if (platform == null) {
                            if (onReceiveAdListener != null) {
                                onReceiveAdListener
                                        .onFailedToReceiveAd(
                                                AdPopupDialog.this,
                                                new AdError(
                                                        com.ralnevan.android.ad.AdError.ErrorType.INTERNAL_ERROR));
                            }
                            return;
                        }

                        platform.getAdService().initialize(webView.getContext());

                        // An INVALID frame id is replaced with A and a warning is logged, so the
                        // request always carries a usable frame.
                        if (frameId == FrameId.INVALID) {
                            AdLogger.warn("AdPopUpDialog",
                                    "FrameId is not valid value.  It was replaced with FrameId.A.  Please call "
                                            + "AdPopupDialog(Context,FrameId) or AdPopupDialog.setFrameId() before AdPopupDialog.loadAd().");
                            frameId = FrameId.A;
                        }

                        final Uri.Builder builder = Uri.parse(
                                AdPlatform.getInstance(
                                        AdPopupDialog.this.webView.getContext()).getHostConfig().getSpWebBaseUrl())
                                .buildUpon();
                        // The frame id is sent as its enum ordinal, so reordering the FrameId
                        // constants changes the value the server receives.
                        builder.path("/_xpromo_show_popup").appendQueryParameter(
                                "frame_id", String.valueOf(frameId.ordinal()));
                        if (trackingId != null) {
                            builder.appendQueryParameter("tracking_id", trackingId);
                        }
                        webViewClient.loadUrl(builder.build().toString());
                        AdPopupDialog.this.loaded = true;
                        // ready is cleared for the new load; the web client sets it again through
                        // setShouldOpenDialog.
                        AdPopupDialog.this.ready = false;
                    }
                });
    }

    /**
     * See {@link AdUi#setOnLeaveApplicationListener(OnLeaveApplicationListener)}
     */
    public void setOnLeaveApplicationListener(OnLeaveApplicationListener l) {
        onLeaveApplicationListener = l;
    }

    /**
     * See {@link AdUi#setOnReceiveAdListener(OnReceiveAdListener)}
     */
    public void setOnReceiveAdListener(final OnReceiveAdListener listener) {
        // Null clears the listener. Otherwise the listener is wrapped so that each load delivers
        // at most one callback, opened by receivingAd and closed after the first report.
        if (listener == null) {
            onReceiveAdListener = null;
        }
        else {
            onReceiveAdListener = new OnReceiveAdListener() {
                @Override
                public void onFailedToReceiveAd(AdUi adUi, AdError error) {
                    if (receivingAd) {
                        listener.onFailedToReceiveAd(adUi, error);
                        receivingAd = false;
                    }
                }

                @Override
                public void onReceiveAd(AdUi adUi) {
                    if (receivingAd) {
                        listener.onReceiveAd(adUi);
                        receivingAd = false;
                    }
                }
            };
        }
    }

    /**
     * See {@link AdUi#stopLoading()}
     */
    public void stopLoading() {
        // Resets the web client and marks nothing as loaded; ready and receivingAd are left as
        // they are.
        webViewClient.reset();
        this.loaded = false;
    }

    /** @hide */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scale the webView_Time
        final WebView webView_Time = this.webView;
        float density;
        int width, height;
        final float[] dialogSizes = AdPopupDialog.dialogSizesDp;

        // The default display's pixel size decides orientation: width < height counts as portrait.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        density = dm.density;
        width = dm.widthPixels;
        height = dm.heightPixels;

        float dmLow = width < height ? dialogSizes[0] : dialogSizes[1];
        float dmHigh = width < height ? dialogSizes[1] : dialogSizes[0];
        float dialogWidthDp = dmLow;
        float dialogHeightDp = dmHigh;
        // Converts dp to px with rounding. At density 2.0, 250 dp gives 250*2+0.5 = 500.5, cast to
        // 500 px; at 1.5 it gives 375.5, cast to 375. Non-positive values skip conversion, so a
        // constant such as MATCH_PARENT (-1) would pass through unchanged.
        if (dialogWidthDp > 0) {
            dialogWidthDp = (dialogWidthDp * density) + 0.5f;
        }
        if (dialogHeightDp > 0) {
            dialogHeightDp = (dialogHeightDp * density) + 0.5f;
        }

        this.layout = new RelativeLayout(this.getContext());
        this.layout.setGravity(Gravity.CENTER);
        // Alpha 0x99 (153 of 255, about 60%) dims the activity behind the ad box.
        this.layout.setBackgroundColor(0x99000000); // translucent_black
        this.addContentView(this.layout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(
                (int) dialogWidthDp, (int) dialogHeightDp);
        dialogLayoutParams.setMargins(0, 0, 0, 0);
        webView_Time.setLayoutParams(dialogLayoutParams);

        this.layout.addView(webView_Time);
        AdLogger.debug("AdPopUpDialog", "Icon & Text, targeted Pop-up("
                + (int) dialogWidthDp + " x " + (int) dialogHeightDp + ")");

        // prevent dialog from being closed when touching outside the dialog
        setCanceledOnTouchOutside(false);
    }

    /**
     * Gets a theme ID which is preferred for translucent dialog according to
     * received context. It varies based on the parent of dialog is fullscreen
     * or not.
     * 
     * @param context
     *            Received context
     * @return Android theme ID which is preferred for translucent dialog
     */
    private static int resolveTheme(Context context) {
        // Defaults to the fullscreen translucent theme and switches to the non-fullscreen variant
        // only when the parent activity's window lacks FLAG_FULLSCREEN. If the context is not an
        // Activity or its window is null, the fullscreen theme is kept and a warning is logged.
        int theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        try {
            Activity activity = (Activity) context;
            Window activityWindow = activity.getWindow();
            if (activityWindow == null) {
                AdLogger.warn("AdPopUpDialog", "Parent activity is not visible.");
            } else {
                WindowManager.LayoutParams lp = activityWindow.getAttributes();
                boolean isFullscreen = (lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
                if (isFullscreen) {
                    AdLogger.debug("AdPopUpDialog", "The parent of Dialog is fullscreen.");
                } else {
                    AdLogger.debug("AdPopUpDialog", "The parent of Dialog is not fullscreen.");
                    theme = android.R.style.Theme_Translucent_NoTitleBar;
                }
            }
        } catch (ClassCastException e) {
            AdLogger.warn("AdPopUpDialog", "Received context is not a activity.", e);
        }
        return theme;
    }

    private void initWebView() {
        // Runs in the constructor right after setOwnerActivity, so the owner activity becomes the
        // WebView's context.
        this.webView = new DashboardWebView(this.getOwnerActivity());
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        // setLayerType exists only from API 11, so older devices keep the default layer.
        if (Build.VERSION.SDK_INT >= 11) {
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.webViewClient = new AdWebViewClient(this.webView, new AdWebViewCallback() {

            @Override
            public void reloadPage(WebView view) {
                loadErrorPage(view);
            }

            @Override
            public void loadErrorPage(WebView view) {
                // Replaces the page with local HTML built from the same localized message for both
                // text arguments.
                view.loadData(AdUtils.buildHtml(
                        AdUtils.getLocalizedString(view.getContext(),
                                "ralnevan_ad_could_not_display_advertisement"),
                        AdUtils.getLocalizedString(view.getContext(),
                                "ralnevan_ad_could_not_display_advertisement"), true),
                        "text/html; charset=utf-8", "UTF-8");
            }

            @Override
            public void closeWindow() {
                // Closing from the page cancels rather than dismisses, so any cancel listener on
                // the dialog also runs.
                AdPopupDialog.this.cancel();
            }

            @Override
            public void onPageLoaded() {
                AdPopupDialog.this.loaded = true;
            }

            @Override
            public boolean canReload() {
                return AdPopupDialog.this.isReady();
            }

            @Override
            public void setShouldOpenDialog(boolean shuoldOpenDialog) {
                AdPopupDialog.this.ready = shuoldOpenDialog;
            }

            @Override
            public AdUi getAdUi() {
                return AdPopupDialog.this;
            }

            @Override
            public OnLeaveApplicationListener getLeaveListener() {
                return onLeaveApplicationListener;
            }

            @Override
            public OnReceiveAdListener getReceiveListener() {
                return onReceiveAdListener;
            }

        }) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only while no ad is ready, and only for a page whose path is the popup path, the
                // page is passed to handleGetAccount. Other pages, or a finish after ready is set,
                // are ignored.
                if (!isReady()) {
                    if (isShowPopupUrl(url)) {
                        handleGetAccount(view);
                    }
                }
            }
        };

        this.webView.setWebViewClient(this.webViewClient);

        this.chromeClient = new JsConfirmChromeClient();
        this.webView.setWebChromeClient(chromeClient);

        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        // Scrollbars, focus, selection and zoom are turned off so the ad box acts as a fixed,
        // non-interactive frame around the page.
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.clearFocus();
        this.webView.setFocusable(false);
        this.webView.setSelected(false);

        this.webView.getSettings().setLightTouchEnabled(false);

        this.webView.setOnTouchListener(null);
        this.webView.getSettings().setSupportZoom(false);
    }

    /**
     * Compares only the URL path, so any host or query string matches. A null URL gives false.
     */
    static boolean isShowPopupUrl(String url) {
        boolean result = false;
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                result = "/_xpromo_show_popup".equals(uri.getPath());
            }
        }
        return result;
    }

    /**
     * True for null or any URL starting with data:text/html;. refreshAd uses this to skip inline
     * pages when stepping back through history.
     */
    static boolean isPlaceholderUrl(String url) {
        if (url == null) {
            // a WebView that has not loaded a page yet counts as a placeholder
            return true;
        }
        return url.startsWith("data:text/html;");
    }

    /**
     * Work is posted to the owner activity's UI thread, where the WebView is used, and does
     * nothing unless the dialog is showing.
     */
    @Override
    public void refreshAd() {
        Activity activity = getOwnerActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing() && webView != null) {
                    AdLogger.verbose("AdPopUpDialog", "reloading ad:" + webView.getUrl());
                    // Walks back from the current entry past placeholder pages to the nearest real
                    // one. For history [popup, data, data] at index 2: i=1 hits a data entry and
                    // continues, i=2 hits popup and stops, so the view goes back 2.
                    if (isPlaceholderUrl(webView.getUrl())) {
                        WebBackForwardList backForwardList = webView.copyBackForwardList();
                        // Skip hole and error placeholder data url
                        int currentIndex = backForwardList.getCurrentIndex();
                        int i = 1;
                        for (i = 1; i <= currentIndex; i++) {
                            WebHistoryItem item = backForwardList.getItemAtIndex(currentIndex - i);
                            if (item != null && isPlaceholderUrl(item.getUrl())) {
                                continue;
                            }
                            break;

                        }
                        AdLogger.verbose("AdPopUpDialog", "goBackOrForward(-" + i + ")");
                        webView.goBackOrForward(-i);
                        loaded = true;
                    } else if (isShowPopupUrl(webView.getUrl())) {
                        AdLogger.verbose("AdPopUpDialog", "reloading...");
                        webView.reload();
                        loaded = true;
                    } else {
                        AdLogger.verbose("AdPopUpDialog", "dont reload.");
                    }
                }
            }
        });
    }

    /**
     * <p>
     * Calls {@link WebView#onResume()} to resume this webView if API level is
     * 11 or higher.
     */
    public void onResume() {
        if (Build.VERSION.SDK_INT >= 11) {
            this.webView.onResume();
        }
    }

    /**
     * <p>
     * Calls {@link WebView#onPause()} to pause this webView if API level is
     * 11 or higher.
     */
    public void onPause() {
        if (Build.VERSION.SDK_INT >= 11) {
            this.webView.onPause();
        }
    }

}
