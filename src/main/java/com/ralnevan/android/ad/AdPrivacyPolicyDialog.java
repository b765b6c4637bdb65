/*
 * Shows the ad privacy policy page in a dialog built around a DashboardView, whose WebView loads a
 * fixed path on the host base URL. All setup happens in the constructor. It initializes the ad
 * service and installs a JpWebViewClient subclass that drives the view's progress indicator and
 * back button, reports outgoing links to the leave listener and swaps failed loads for a local
 * network error page. While the dialog is showing, key events go to the DashboardView first.
 */
package com.ralnevan.android.ad;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.AdUtils;
import com.ralnevan.android.ad.webclient.DashboardView;
import com.ralnevan.android.ad.webclient.DashboardView.BackToGameCallback;
import com.ralnevan.android.ad.webclient.JpWebViewClient;
import com.ralnevan.android.ad.webclient.JsConfirmChromeClient;

/**
 * Dialog to an Display advertisement privacy policy page
 */
public class AdPrivacyPolicyDialog extends Dialog {

    DashboardView contentView;

    private WebViewClient webViewClient;

    private JsConfirmChromeClient chromeClient;
    OnLeaveApplicationListener onLeaveApplicationListener;

    /**
     * @hide
     */
    public AdPrivacyPolicyDialog(final Activity activity) {
        // The theme comes from DashboardView, so this dialog matches the dashboard's look rather
        // than resolving its own.
        super(activity, DashboardView.getDialogTheme(activity));

        // Store the context's owner Activity.
        setOwnerActivity(activity);

        // Initialize this dialog.
        Activity ownerActivity = getOwnerActivity();
        // Null only when a null activity was passed in; then nothing is built, contentView stays
        // null and only an error is logged.
        if (ownerActivity != null) {
            AdPlatform.getInstance(ownerActivity).getAdService()
                    .initialize(ownerActivity);

            this.contentView = new DashboardView(ownerActivity);
            // The view's back-to-game action closes the dialog with dismiss, so no cancel listener
            // runs.
            this.contentView.setListener(new BackToGameCallback() {
                @Override
                public void onBackToGame() {
                    dismiss();
                }
            });

            this.webViewClient = new JpWebViewClient(this.contentView
                    .getWebView()) {
                @Override
                protected void onPageBegin() {
                    contentView.showProgress();
                }

                @Override
                protected void onLoadStopped() {
                    contentView.hideProgress();
                }

                // The logout, login, session and OAuth hooks are required by JpWebViewClient and
                // do nothing on this page.
                @Override
                protected void onLogout() {
                }

                @Override
                protected void onLoginSdkOutCallback(String openid) {
                }

                @Override
                protected void onLoginSession(String openid) {
                }

                @Override
                protected void onLoginCancel(String loginCancel) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // After each page, the view's back control is enabled only when the WebView
                    // has history to go back to.
                    contentView.setBackEnabled(view.canGoBack());
                }

                @Override
                protected void onSessionCallback(String session_callback) {
                }

                @Override
                protected void onOauthCallback(String oauth_callback) {
                }

                @Override
                protected void handleOutUrl(String outUrl) {
                    // The base class handles the outgoing URL first; the listener, if set, is told
                    // afterwards with this dialog.
                    super.handleOutUrl(outUrl);
                    if (onLeaveApplicationListener != null) {
                        onLeaveApplicationListener
                                .onLeaveApplication(AdPrivacyPolicyDialog.this);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                        String description, String failingUrl) {
                    // Any load error replaces the page with a local network-error HTML page
                    // instead of the WebView's default error screen.
                    view.loadData(AdUtils.buildNetworkErrorHtml(view
                            .getContext()), "text/html; charset=utf-8", "UTF-8");
                }
            };
            this.contentView.getWebView().setWebViewClient(webViewClient);
            
            this.chromeClient = new JsConfirmChromeClient();
            this.contentView.getWebView().setWebChromeClient(chromeClient);

            this.setContentView(this.contentView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            Uri.Builder builder = Uri.parse(
                    AdPlatform.getInstance(getOwnerActivity()).getHostConfig()
                            .getSpWebBaseUrl()).buildUpon();
            // Requests the policy page with no_javascript_dialog=1 added as a query parameter.
            builder.path("/kiyaku/ad_policy.html").appendQueryParameter(
                    "no_javascript_dialog", "1");
            String url = builder.build().toString();
            this.contentView.getWebView().loadUrl(url);

        } else {
            AdLogger.error("AdPrivacyPolicyDialog",
                    "Failed to initialize AdPrivacyPolicyDialog due to an internal error.");
        }
    }

    /** @hide */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // prevent dialog from being closed when touching outside the dialog
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the listener that is notified when the application is left.
     * 
     * @param l
     *            the listener, or null
     */
    public void setOnLeaveApplicationListener(OnLeaveApplicationListener l) {
        this.onLeaveApplicationListener = l;
    }

    /**
     * <p>
     * Calls {@link WebView#onResume()} to resume this webView if API level is
     * 11 or higher.
     */
    public void onResume() {
        if (Build.VERSION.SDK_INT >= 11) {
            this.contentView.getWebView().onResume();
        }
    }

    /**
     * <p>
     * Calls {@link WebView#onPause()} to pause this webView if API level is
     * 11 or higher.
     */
    public void onPause() {
        if (Build.VERSION.SDK_INT >= 11) {
            this.contentView.getWebView().onPause();
        }
    }

    /**
     * The key dispatching of {@link AdPrivacyPolicyDialog}.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = false;
        if (this.isShowing()) {
            consumed = this.contentView.dispatchKeyEvent(event);
        }
        // When the view does not consume the key, or the dialog is hidden, normal Dialog handling
        // runs, so an unconsumed Back key still reaches the default behaviour.
        return consumed ? consumed : super.dispatchKeyEvent(event);
    }

    /**
     * Nested in this dialog and called only from handleOutUrl, with the dialog itself as the
     * argument.
     */
    public interface OnLeaveApplicationListener {

        /**
         * Called when a link opened from the dialog leaves the application.
         * It is recommended to pause actions in the application inside of
         * this callback.
         * 
         * @param ui
         *            the dialog
         */
        void onLeaveApplication(AdPrivacyPolicyDialog ui);
    }
}
