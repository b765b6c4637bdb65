/*
 * Shows one search tab's result list, loading pages of articles for the pager's current query and
 * this tab's search type. Requests go through requestArticles, whose listeners feed handleResult:
 * the first page replaces the adapter's contents, and later pages append and advance nextToken.
 * SearchSubCommonLogic remembers the last requested query, so loadMore can force a fresh first
 * load when the query changes. The "event" tab also shows a condition bar whose filters come from
 * SearchConditionFragment.confirmedData.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.android.volley.Response;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.ChooseArticleFromSearchLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.SearchArticles;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter;
import com.obtarel.moonshot.ui.adapter.SearchResultListAdapter;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.obtarel.moonshot.ui.interfaces.MoveWithActionBar;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SearchSubFragment extends HomeArticleSubListFragment implements MoveWithActionBar {
    /**
     * Created in onCreate; every method that uses it runs after that point.
     */
    protected SearchSubCommonLogic commonLogic;

    View noDataLayout;
    View conditionContainer;
    TextView conditionLabel;
    View conditionButton;

    @Override
    protected HashMap<Integer, Fragment> getFragmentCache() {
        // Uses the pager's static cache so pages and pager share one map.
        return SearchPagerFragment.fragmentCache3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the tab type from the "tab_index" argument and the last query from saved state.
        commonLogic = new SearchSubCommonLogic(getArguments(), savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only the "event" tab shows the condition bar and wires its button to the search
        // condition screen.
        if ("event".equals(commonLogic.getTabIndex())) {
            conditionContainer.setVisibility(View.VISIBLE);
            conditionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_SEARCH_CONDITION, null);
                }
            });
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        commonLogic.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void loadMore() {
        // When the pager's query differs from the last request, marks the first load as not done
        // before the base class handles loading.
        if (commonLogic.isQueryChanged(getActivity())) {
            firstLoadingState = HomeArticleSubListFragment.FirstLoadingState.None;
        }
        super.loadMore();
    }

    @Override
    protected void readArguments() {
        // Only the position is read here; the search type comes from commonLogic.
        position = getArguments().getInt("position");
    }

    @Override
    protected AbstractListItemBasicAdapter createAdapter() {
        return new SearchResultListAdapter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_pager_item_list;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The event tab refreshes its condition label on every start. A pending condition change
        // is consumed once (its flag reset) and the list scrolls to the top.
        if ("event".equals(commonLogic.getTabIndex())) {
            conditionLabel.setText(SearchConditionFragment.confirmedData.toSummaryString());
            if (SearchConditionFragment.confirmedData.decided) {
                SearchConditionFragment.confirmedData.decided = false;
                scrollToTop();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list scrolls at once, while the refresh-required flag is cleared 100 ms later on
        // this thread's handler.
        if (PreferenceConfig.isPushListRefreshRequired()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PreferenceConfig.setPushListRefreshRequired(false);
                }
            }, 100/*ms*/);
            scrollToTop();
        }
    }

    private void requestArticles(Response.Listener<SearchArticles> listener, boolean isInitialRequest) {
        if (refreshLayout == null) {
            return;
        }

        if (isInitialRequest) {
            // An initial request drops the page token so results start from the first page.
            nextToken = null;
        }

        if (footerView != null) {
            // 一旦Footerを非表示にして
            footerView.setVisibility(View.GONE);
        }

        // Without a search type, the refresh spinner is stopped and no request is sent.
        if (TextUtils.isEmpty(commonLogic.getTabIndex())) {
            LogUtil.logError("search type is null.");

            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            return;
        }

        // updateLastQuery both records and returns the pager's query; an empty query shows the
        // empty state instead of sending a request. It is read again below for the keyword list.
        if (TextUtils.isEmpty(commonLogic.updateLastQuery(getActivity()))) {
            LogUtil.logError("search keyword is null.");
            onEmptyState(true);
            return;
        }

        ArrayList<String> keywords = new ArrayList<String>();
        keywords.add(commonLogic.updateLastQuery(getActivity()));
        JSONObject filter;
        // Only the event tab sends the confirmed conditions as a filter; other tabs send null.
        if ("event".equals(commonLogic.getTabIndex())) {
            filter = SearchConditionFragment.confirmedData.toJson();
        } else {
            filter = null;
        }

        // Failures on both first and later pages go to firstPageErrorListener.
        APIRequestManager.searchArticles(keywords, commonLogic.getTabIndex(), filter, nextToken, listener, firstPageErrorListener, this);
    }

    @Override
    protected String getPageId() {
        return "AP0045";
    }

    @Override
    protected String getLogListName() {
        return "searchResultArticle";
    }

    @Override
    protected void logArticleChoice(Article article, int position) {
        // The query is re-read from the pager when an article is tapped, which also updates
        // lastQuery.
        KPI.getInstance().addLog(new ChooseArticleFromSearchLog(article.getArticleId(), article.getType(), commonLogic.updateLastQuery(getActivity())));
    }

    @Override
    protected void requestPage() {
        // A first-page load shows the loading view, whereas refreshData and loadNextPage only set
        // the loading flag.
        showLoading(true);
        requestArticles(firstPageListener2, true);
    }

    @Override
    protected void refreshData() {
        requestArticles(firstPageListener2, true);
        loading = true;
    }

    @Override
    protected void loadNextPage() {
        requestArticles(nextPageListener2, false);
        loading = true;
    }

    private Response.Listener<SearchArticles> firstPageListener2 = new Response.Listener<SearchArticles>() {
        @Override
        public void onResponse(SearchArticles searchArticles) {
            handleResult(searchArticles, true);
        }
    };
    private Response.Listener<SearchArticles> nextPageListener2 = new Response.Listener<SearchArticles>() {
        @Override
        public void onResponse(SearchArticles searchArticles) {
            handleResult(searchArticles, false);
        }
    };

    /**
     * On a first page the adapter is cleared, or created if absent. Non-empty items are appended
     * (with a header margin only on the first page), and nextToken is updated; an empty response
     * keeps the old token. On a first page the result ends in either the list or the empty state,
     * and firstLoadingState becomes Complete.
     */
    private void handleResult(SearchArticles articles, boolean isInitialRequest) {
        if (isInitialRequest) {
            if (adapter != null) {
                adapter.clear();
            } else {
                adapter = createAdapter();
            }
        }
        ArrayList<Article> items = articles.getArticles();
        if (items != null && items.size() > 0) {
            if (isInitialRequest) {
                prependEmptyIndex(items);
            }
            for (Article item : items) {
                adapter.add(item);
            }
            adapter.notifyDataSetChanged();
            nextToken = articles.getNextPageToken();
            ArticleStateCache.refreshReadLaterStates(items);
        }
        loading = false;
        stopRefreshing();
        if (isInitialRequest) {
            if (adapter.getCount() > 0) {
                showLoading(false);
            } else {
                onEmptyState(true);
            }
            firstLoadingState = HomeArticleSubListFragment.FirstLoadingState.Complete;
        }
    }

    @Override
    protected boolean isTabIndexEmpty() {
        // Always reports an empty tab index, whatever commonLogic holds.
        return true;
    }

    @Override
    protected void hideStatusViews() {
        super.hideStatusViews();
        refreshLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onEmptyState(boolean emptyState) {
        // Hides every status view, then shows either the no-data view or the list, never both.
        hideStatusViews();
        noDataLayout.setVisibility(emptyState ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(emptyState ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void showLoading(boolean hasData) {
        super.showLoading(hasData);
        // The list is hidden when hasData is true and shown when it is false.
        refreshLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void showOffline(boolean hasData) {
        super.showOffline(hasData);
        refreshLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    protected PageDispatcher.FragmentType getFragmentType() {
        return PageDispatcher.FragmentType.FRAGMENT_SEARCH_PAGER;
    }

    @Override
    public void onActionBarMoved(boolean isExpand, int actionBarHeight) {
        // The condition bar moves with the action bar: back to 0 when the bar expands, and up by
        // its height when it collapses.
        if (isExpand) {
            conditionContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2.0f));
        } else {
            conditionContainer.animate().translationY(-actionBarHeight).setInterpolator(new AccelerateInterpolator(2.0f));
        }
    }
}
