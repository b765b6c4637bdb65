/*
 * Shows search results for the current query in an embedded web view, with back, forward and
 * refresh buttons tied to its history. The page address is rebuilt on every reload by resolveUrl:
 * a keyword handed in through onReloadRequested wins, then the current keyword's own link when the
 * stored query is empty, then a search address built from the encoded query. commonLogic tracks
 * the last query and is saved and restored alongside the web view's history. On recreation the
 * saved history is reused only when the query has not changed; otherwise the page is loaded again.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.model.KeyWord;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.widget.GeneralWebView;
import com.obtarel.moonshot.ui.widget.GeneralWebViewClient;
import com.obtarel.moonshot.ui.widget.GeneralWebViewClient$GeneralWebViewListener;
import com.hackadoll.R;

import java.net.URLEncoder;

/**
 * Serves both as a page driven by its container through the sub-list callbacks and as the listener
 * for the web view's page start and load events.
 */
public class SearchSubWebViewFragment extends BaseFragment implements OnClickListener,
        HomeArticleSubListFragmentInterface, GeneralWebViewClient$GeneralWebViewListener
{

	@InjectView(R.id.webview_layout)
	LinearLayout mWebViewLayout;

	@InjectView(R.id.webview)
	GeneralWebView mWebView;

    @InjectView(R.id.navigation_back)
    ImageButton mNaviBack;

    @InjectView(R.id.navigation_next)
    ImageButton mNaviNext;

    @InjectView(R.id.refresh)
    ImageButton mNaviRefresh;

    @InjectView(R.id.layout_footer_space)
    View mFooterSpace;

    /**
     * Created in onCreate from the arguments and saved state, so it exists before onCreateView and
     * onSaveInstanceState dereference it.
     */
    private SearchSubCommonLogic commonLogic;

    /**
     * Target of the most recent load; resolveUrl resets and recomputes it every time, so it never
     * carries over between reloads.
     */
    private String url = null;
    /**
     * One-shot override: resolveUrl loads it as-is and then clears it, so only the very next
     * reload uses it.
     */
    private String searchKeyword;

    public static class SearchWebViewClient extends GeneralWebViewClient {
        public SearchWebViewClient(final Activity activity, final View retryButton, final String baseUrl) {
            super(activity, retryButton, baseUrl);
        }

        /**
         * Returning true while offline keeps the view on its current page instead of attempting
         * the navigation.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
            if (MyApp.isNetworkConnected() == false) {
                return true;
            }

            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        commonLogic = new SearchSubCommonLogic(getArguments(), savedInstanceState);

        super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_search_pager_item_webview, container, false);
		ButterKnife.inject(this, view);

        // WebViewをセットアップ
        mWebView.setUpWebView(getActivity(), null, "about:blank", new SearchWebViewClient(getActivity(), null, "about:blank"), this);

        mNaviBack.setOnClickListener(this);
        mNaviNext.setOnClickListener(this);
        mNaviRefresh.setOnClickListener(this);
        mFooterSpace.setVisibility(HomeActivity.isFooterShown(getActivity()) ? View.VISIBLE : View.GONE);

        if (savedInstanceState != null) {
            // Setting the fragment's class loader lets the nested bundle and any app-defined
            // parcelables in it be unmarshalled.
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            Bundle webViewState = savedInstanceState.containsKey(SaveKey.WebView.name()) ? savedInstanceState.getBundle(SaveKey.WebView.name()) : null;

            // A query that changed while the fragment was away makes the saved history stale, so
            // it is dropped and the page is reloaded below.
            if (commonLogic.isQueryChanged(getActivity())) {
                webViewState = null;
            }

            if (webViewState != null) {
                mWebView.restoreState(webViewState);
            } else {
                // 状態復帰できなかった場合は再読み込みする
                if (commonLogic.updateLastQuery(getActivity()) != null) {
                    reloadPage(false);
                }
            }
        } else {
            // The first load happens only when updateLastQuery reports a query (non-null result).
            if (commonLogic.updateLastQuery(getActivity()) != null) {
                reloadPage(false);
            }
        }

        return view;
	}

    @Override
    public void onDestroy()
    {
        // Clients are detached before the blank load so late callbacks do not reach this fragment;
        // the field is then nulled, which the guards in onResume, onPause, onSaveInstanceState and
        // reloadPage rely on.
        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.loadUrl("about:blank");
            mWebView.clearCache(true);
            mWebView.clearFormData();
            mWebView.clearHistory();
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();

            mWebView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mWebView != null) {
            Bundle state = new Bundle();
            mWebView.saveState(state);
            outState.putBundle(SaveKey.WebView.name(), state);
        }

        commonLogic.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (mWebView != null) {
            mWebView.onPause();
        }
    }

	@Override
	public void showOfflineLayout(boolean isOffline) {
	}

	@Override
	public void loadMore() {
		// Both paging callbacks simply reload the resolved search page; the page has no
		// incremental loading.
		reloadPage(true);
	}

	@Override
	public void scrollToTop() {
		reloadPage(true);
	}

	@Override
	public void onRefreshRequested() {
	}

	@Override
	public void reload() {
	}

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
        case R.id.refresh:
            mWebView.reload();
            break;

        case R.id.navigation_back:
            // Back and forward act only when the history allows them; otherwise the tap is
            // ignored.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
            break;

        case R.id.navigation_next:
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onPageStart() {
        // The selected state marks each arrow as usable, refreshed here and again when the page
        // finishes loading.
        if (mWebView.canGoBack()) {
            mNaviBack.setSelected(true);
        } else {
            mNaviBack.setSelected(false);
        }

        if (mWebView.canGoForward()) {
            mNaviNext.setSelected(true);
        } else {
            mNaviNext.setSelected(false);
        }
    }

    @Override
    public void onPageLoaded() {
        if (mWebView != null && mNaviBack != null && mNaviNext != null) {
            if (mWebView.canGoBack()) {
                mNaviBack.setSelected(true);
            } else {
                mNaviBack.setSelected(false);
            }

            if (mWebView.canGoForward()) {
                mNaviNext.setSelected(true);
            } else {
                mNaviNext.setSelected(false);
            }
        }
    }

    @Override
    public void onReloadRequested(final String keyword) {
        // The keyword is used verbatim as the address on the next reload.
        searchKeyword = keyword;

        reloadPage(true);
    }

    /**
     * Example: with no override keyword and an empty stored query, a keyword that has a non-empty
     * link loads that link; otherwise the stored query, say "a b", is encoded and inserted into
     * the search_niconico_url string.
     */
    private void resolveUrl() {
        url = null;

        if (!TextUtils.isEmpty(searchKeyword)) {
            url = searchKeyword;
            searchKeyword = null;
        } else {
            if (TextUtils.isEmpty(commonLogic.updateLastQuery(getActivity()))) {
                KeyWord keyWord = commonLogic.findCurrentKeyWord(getActivity());
                if (keyWord != null && keyWord.getNiconicoUrl() != null && keyWord.getNiconicoUrl().length() > 0) {
                    url = keyWord.getNiconicoUrl();
                    LogUtil.logError("loadData 1");
                }
            }

            if (TextUtils.isEmpty(url)) {
                LogUtil.logError("loadData 2");
                String queryEncoded = "";
                try {
                    // If the query is null or encoding throws, the error is logged and an empty
                    // string is substituted into the search address.
                    queryEncoded = URLEncoder.encode(commonLogic.updateLastQuery(getActivity()), "UTF-8");
                } catch (Exception e) {
                    LogUtil.logError("URLエンコード失敗" + e.getMessage());
                }
                url = MyApp.getInstance().getString(R.string.search_niconico_url, queryEncoded);
            }
        }
    }

    public void reloadPage(boolean isVisibled) {
        // Does nothing once onDestroy has released the web view.
        if (mWebView != null) {
            resolveUrl();
            mWebView.loadUrl(url);
        }
    }

    /**
     * Constant names serve as the bundle keys for saved state.
     */
    enum SaveKey {
        WebView,
    }
}
