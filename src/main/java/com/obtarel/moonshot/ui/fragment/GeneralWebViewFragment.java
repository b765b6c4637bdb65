/*
 * Shows one URL from the arguments in a GeneralWebView with back and refresh buttons. onCreateView
 * sets up the web view with the client from createWebViewClient, then either loads the URL or
 * restores the state that onSaveInstanceState saved under webViewStateKey. onResume and onPause
 * pass the lifecycle on to the web view, and each resume logs a page view. Of the client
 * callbacks, only page load acts, hiding a spacer shown on two API levels.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.widget.GeneralWebView;
import com.obtarel.moonshot.ui.widget.GeneralWebViewClient;
import com.obtarel.moonshot.ui.widget.GeneralWebViewClient$GeneralWebViewListener;
import com.hackadoll.R;

import java.util.HashMap;
import java.util.Map;

public class GeneralWebViewFragment extends BaseFragment implements View.OnClickListener, GeneralWebViewClient$GeneralWebViewListener {

    /**
     * The URL from the arguments; createWebViewClient hands it to the client.
     */
    protected String currentUrl;
    private static String webViewStateKey = "save_key_webview";

    GeneralWebView webView;

    ImageView backButton;

    ImageView refreshButton;

    View webViewSpacer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_web_view, container, false);
        ButterKnife.inject(this, view);

        String url = null;
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name());
        }
        // An empty or missing URL logs an error and finishes the activity; the setup below still
        // runs with that value.
        if (TextUtils.isEmpty(url)) {
            LogUtil.logError("url is null.");
            getActivity().finish();
        }
        currentUrl = url;

        Bundle stateBundle = null;
        if (savedInstanceState != null) {
            // Setting the fragment's class loader first lets the bundle unparcel the saved web
            // view state.
            savedInstanceState.setClassLoader(this.getClass().getClassLoader());
            if (savedInstanceState.containsKey(webViewStateKey)) {
                stateBundle = savedInstanceState.getBundle(webViewStateKey);
            }
        }

        webView.setUpWebView(getActivity(), null, currentUrl, createWebViewClient(), this);
        // Saved state takes precedence over the argument URL, so a recreated fragment keeps its
        // page and history instead of loading the URL again.
        if (stateBundle == null) {
            webView.loadUrl(currentUrl);
        } else {
            webView.restoreState(stateBundle);
        }
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        // On API 16 and 17 only, the spacer is shown until onPageLoaded hides it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webViewSpacer.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Skipped when the views were never injected. The web view writes its state into its own
        // bundle, which is nested under webViewStateKey.
        if (webView != null) {
            Bundle stateBundle = new Bundle();
            webView.saveState(stateBundle);
            outState.putBundle(webViewStateKey, stateBundle);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Called from onCreateView after currentUrl is set, so the client gets the current URL.
     */
    protected GeneralWebViewClient createWebViewClient() {
        GeneralWebViewClient client = new GeneralWebViewClient(this.getActivity(), null, currentUrl);
        return client;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }

        Map<String, Object> params = new HashMap<String, Object>();
        if (currentUrl != null) {
            params.put("url", currentUrl);
        }
        // A page view log is added on every resume, with "url" in its parameters only when
        // currentUrl is not null.
        KPI.getInstance().addLog(new PageViewLog("AP0065", params));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back does nothing when the web view has no history.
                if (this.webView.canGoBack()) {
                    this.webView.goBack();
                }
                break;
            case R.id.refresh:
                this.webView.reload();
                break;
        }
    }


    /**
     * Page-start and reload requests from the client are ignored here.
     */
    @Override
    public void onPageStart() {
    }

    @Override
    public void onPageLoaded() {
        // Hides the spacer only on the two API levels where onCreateView showed it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webViewSpacer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReloadRequested(String reloadUrl) {
    }
}
