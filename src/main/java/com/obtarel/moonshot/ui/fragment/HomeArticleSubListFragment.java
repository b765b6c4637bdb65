/*
 * Shows one page of a home article pager as a swipe-refreshable list that loads articles over the
 * network and fetches older pages as the user scrolls to the end. requestPage and refreshData
 * start a first-page request whose listener replaces the adapter contents. loadNextPage appends
 * through nextPageListener and uses nextToken as the cursor, and the loading flag keeps scrolling
 * from starting a second load while one is pending. firstLoadingState goes from None to Begin to
 * Complete, and it is saved in onSaveInstanceState and restored in onCreateView together with
 * nextToken, loadIndexList and the shown articles. While started, each instance registers itself
 * by position in a shared map, and it finds its parent list fragment to reach the ViewPager and to
 * reload all pages.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.PrefsKey;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.ChooseArticleFromRecommendLog;
import com.obtarel.moonshot.kpi.log.EndCardSelectLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.kpi.log.RefreshLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.EndCard;
import com.obtarel.moonshot.model.PublishedIndexesResponse;
import com.obtarel.moonshot.model.RecommendedArticles;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter;
import com.obtarel.moonshot.ui.adapter.HomeListAdapter;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.obtarel.moonshot.ui.data.EndCardManager;
import com.obtarel.moonshot.ui.fragment.detector.ActionBarHideScrollListener;
import com.obtarel.moonshot.ui.interfaces.TopScrollable;
import com.hackadoll.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses can override getLayoutId, createAdapter, getPageId, getLogListName, getFragmentType,
 * prependEmptyIndex and onEmptyState, but saveLastArticleIndex acts only for this exact class.
 */
public class HomeArticleSubListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
                                                                       AbstractListItemBasicAdapter.OnItemClickListener,
                                                                       HomeArticleSubListFragmentInterface,
                                                                       TopScrollable {

    ListView listView;

    View reloadButton;

    SwipeRefreshLayout refreshLayout;

    View loadingLayout;

    View offlineLayout;

    protected AbstractListItemBasicAdapter adapter = null;
    View footerView;

    /**
     * True while a refresh or next-page request is pending; onListScrolled starts no further page
     * while it is set, and the success and error listeners clear it.
     */
    protected boolean loading = false;
    // ====================================================
    // Token
    boolean tabIndexEmpty;
    /**
     * Cursor for the next request: it starts as the tab_index argument, pages without a tab index
     * replace it with each response's older index, and an empty value means there is no further
     * page.
     */
    protected String nextToken = null;
    private int lastFirstVisibleItem = 0;
    /**
     * Its ordinal is written to the saved state, so the order of the enum constants must stay
     * stable.
     */
    protected FirstLoadingState firstLoadingState = FirstLoadingState.None;
    /**
     * Current indexes of first-page responses applied since the last requestPage or refreshData; a
     * response whose index is already listed is dropped, so the same index arriving twice replaces
     * the list only once.
     */
    ArrayList<String> loadIndexList = new ArrayList<String>();
    /**
     * Key in the shared fragment map, and compared with the ViewPager's current item to decide
     * whether this page reacts to scroll events.
     */
    protected int position;
    /**
     * Set through showOfflineLayout; when true, onCreateView starts the first load, and loadMore
     * clears it.
     */
    boolean needsFirstLoad = false;
    /**
     * Stays null when neither of the two newest back stack entries holds a
     * HomeArticleListFragment, and then all scroll handling is skipped.
     */
    WeakReference<ViewPager> viewPagerRef = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called from onCreateView only when arguments exist, after tabIndexEmpty was reset to false,
     * so the flag follows the current arguments.
     */
    protected void readArguments() {
        nextToken = getArguments().getString("tab_index");
        position = getArguments().getInt("position");
        if (TextUtils.isEmpty(nextToken)) {
            tabIndexEmpty = true;
        }
    }

    protected int getLayoutId() {
        return R.layout.fragment_article_sub_list;
    }

    /**
     * Static map shared by all pages, keyed by position; onStart adds this page and onDestroy
     * removes it.
     */
    protected HashMap<Integer, Fragment> getFragmentCache() {
        return HomeArticleListFragment.fragmentCache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutId();
        View view = inflater.inflate(layout, container, false);
        // The footer layout depends on whether the footer bar shows; it stays hidden until a next-page load starts.
        boolean isLandscape = HomeActivity.isFooterShown(getActivity());
        int footerViewId =  isLandscape ?
                R.layout.article_list_item_footer_tall : R.layout.article_list_item_footer;
        footerView = inflater.inflate(footerViewId, null);
        footerView.setVisibility(View.GONE);
        ButterKnife.inject(this, view);
        // Reset before the arguments are read so a recreated view does not keep an earlier true
        // value.
        tabIndexEmpty = false;

        if (getArguments() != null) {
            readArguments();
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.requestDisallowInterceptTouchEvent(true);
        refreshLayout.setColorSchemeResources(R.color.color_ms_main_green, R.color.color_ms_calibration_blue,
                R.color.color_ms_calibration_orange, R.color.color_ms_calibration_pink);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload button asks the parent fragment to refresh all pages, not only this
                // one.
                getHomeListFragment().refreshPages();
            }
        });
        loading = false;

        FragmentManager fm = getFragmentManager();
        // Only the two newest entries are checked, e.g. with 5 entries i runs 4 then 3, and with 1
        // entry only index 0.
        int backStackEntryCount = fm.getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            for (int i = backStackEntryCount - 1; i >= backStackEntryCount - 2 && i >= 0; i--) {
                FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(i);
                Fragment fragment = fm.findFragmentByTag(backStackEntry.getName());
                if (fragment instanceof HomeArticleListFragment) {
                    viewPagerRef = new WeakReference(((HomeArticleListFragment) fragment).viewPager);
                    break;
                }
            }
        }

        adapter = createAdapter();
        adapter.setOnItemClickListener(this);

        listView.setOnScrollListener(new ActionBarHideScrollListener(getActivity()) {
            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the page currently shown in the ViewPager reacts to scrolling
                if (viewPagerRef != null && viewPagerRef.get() != null &&
                    viewPagerRef.get().getCurrentItem() == position) {
                    super.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
                    HomeArticleSubListFragment.this.onListScrolled(
                            listView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });

        // The footer is added before setAdapter, which ListView required on older platform
        // versions.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        // On restore the cursor and state come from the bundle; if articles were saved they are
        // shown directly and no request is made.
        if (savedInstanceState != null) {
            // The class loader is set so the Parcelable articles in the bundle can be
            // unmarshalled.
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            showLoading(false);
            nextToken = savedInstanceState.getString(SaveKey.NextToken.name());
            loadIndexList =
                    savedInstanceState.getStringArrayList(SaveKey.LoadIndexList.name());
            // getInt returns 0, which maps to None, when the key is missing.
            firstLoadingState = FirstLoadingState.values()[
                    savedInstanceState.getInt(SaveKey.FirstLoadingState.name())];
            // bundle内の指定したkeyが存在しない場合、getParcelableArrayList()	の戻り値はnullとなる。
            ArrayList<Article> savedArticles = savedInstanceState.getParcelableArrayList(SaveKey.ArticleList.name());
            if (savedArticles != null && savedArticles.size() > 0) {
                for (Article article : savedArticles) {
                    adapter.add(article);
                }
                adapter.notifyDataSetChanged();
                loading = false;
                showLoading(false);
                if (!MyApp.isNetworkConnected()) {
                    showOffline(true);
                }
                return view;
            }
            // With no saved articles the restored index list is dropped, so the next first-page
            // response is not rejected as a duplicate.
            loadIndexList = new ArrayList<String>();
        }
        // Complete with an empty adapter means the load returned nothing; otherwise the loading
        // view shows until a response arrives.
        if (firstLoadingState == FirstLoadingState.Complete && adapter.getCount() == 0) {
            onEmptyState(true);
        } else {
            showLoading(true);
        }
        // A load that had begun before recreation is restarted; the state goes back to None
        // because loadMore only sends a request from None.
        if (firstLoadingState == FirstLoadingState.Begin || needsFirstLoad) {
            firstLoadingState = FirstLoadingState.None;
            loadMore();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Articles are saved only when there are some; otherwise the key is absent and restore
        // falls through to the loading path.
        if (adapter != null && adapter.getArticles() != null && adapter.getArticles().size() > 0) {
            outState.putParcelableArrayList(SaveKey.ArticleList.name(), adapter.getArticles());
        }
        outState.putStringArrayList(SaveKey.LoadIndexList.name(), loadIndexList);
        outState.putString(SaveKey.NextToken.name(), nextToken);
        outState.putInt(SaveKey.FirstLoadingState.name(), firstLoadingState.ordinal());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isAdded()) {
            // The adapter is redrawn on every start so rows reflect any changes made while the
            // page was stopped.
            getFragmentCache().put(position, this);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removes the entry keyed by the boxed position.
        getFragmentCache().remove(Integer.valueOf(position));
        super.onDestroy();
    }

    @Override
    public void showOfflineLayout(boolean needsFirstLoad) {
        // Only records the flag; onCreateView acts on it and loadMore clears it.
        this.needsFirstLoad = needsFirstLoad;
    }

    @Override
    public void loadMore() {
        needsFirstLoad = false;
        // The first page is requested once; calls made while the state is Begin or Complete do
        // nothing.
        if (firstLoadingState == FirstLoadingState.None) {
            firstLoadingState = FirstLoadingState.Begin;
            requestPage();
        }
    }

    @Override
    public void scrollToTop() {
        // Requests the first page again whatever firstLoadingState is.
        requestPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels queued requests tagged with this fragment, so their listeners do not run on a
        // paused page. A cancelled next page can be asked for again; a cancelled first page is
        // sent again by the parent list, whose onResume refreshes a page that showed loading.
        RequestManager.getQueue().cancelAll(this);
        loading = false;
        stopRefreshing();
    }

    @Override
    public void onRefresh() {
        refreshData();
        KPI.getInstance().addLog(new RefreshLog(getPageId()));
    }

    protected String getPageId() {
        return "AP0001";
    }

    protected String getLogListName() {
        return "homeListArticle";
    }

    protected boolean isTabIndexEmpty() {
        return tabIndexEmpty;
    }

    /**
     * Reached only for the page the ViewPager currently shows. Only pages without a tab index get
     * past the early return to the refresh toggle and paging below.
     */
    final void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // The home adapter is told which rows are visible so it can check game impressions.
        if (adapter != null && adapter instanceof HomeListAdapter) {
            ((HomeListAdapter) adapter).checkGameImpression(firstVisibleItem, visibleItemCount);
        }

        if (adapter != null && lastFirstVisibleItem != visibleItemCount) {
            lastFirstVisibleItem = visibleItemCount;
        }
        if (!isTabIndexEmpty()) {
            return;
        }

        // Pull-to-refresh stays enabled only while the first child's top is at or below the list
        // top: a top of -12 after scrolling disables it, 0 enables it, and an empty list counts as
        // 0.
        View listFirstCell = (listView != null && listView.getChildCount() != 0) ?
                listView.getChildAt(0) : null;
        int topPadding = listFirstCell != null ? listFirstCell.getTop() : 0;
        boolean enableRefresh = (topPadding >= 0);
        refreshLayout.setEnabled(enableRefresh);

        if (view == null || view.getCount() == 0) {
            return;
        }

        // True when the last row, footer included, is visible: 20 rows in total, 15 first visible
        // and 5 visible gives 20 == 20.
        boolean loadMore = totalItemCount + 0 == firstVisibleItem + visibleItemCount;
        if (loadMore && !loading) {
            // An empty nextToken means there is no older page, so the footer is hidden instead of
            // loading.
            if (!TextUtils.isEmpty(nextToken)) {
                footerView.setVisibility(View.VISIBLE);
                loadNextPage();
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    public void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(View contentView, Article article, int index) {
        if (article == null) {
            return;
        }

        if (article.getTypeEnum() != Article.Type.EndCard) {
            Bundle bundle = new Bundle();
            ArrayList<Article> articles =
                    ArticleAction.filterDisplayableArticles(adapter.getArticles());
            // The position is taken in the filtered list; a clicked item that was filtered out
            // gives -1 and nothing opens.
            int articleIndex = articles.indexOf(article);
            if (articleIndex < 0) {
                return;
            }

            ArticleAction.saveArticleList(articles, bundle, articleIndex);
            bundle.putString(BundleKey.ARTICLE_DETAIL_TYPE.name(), getLogListName());
            PageDispatcher.launchActivity(getActivity(), ActivityType.ACTIVITY_ARTICLE_PAGER, bundle);
            // The logged index comes from the full adapter list, so it can differ from
            // articleIndex in the filtered list.
            logArticleChoice(article, (adapter == null) ? 0 : adapter.getArticleIndex(article));
        } else if (article.getTypeEnum() == Article.Type.EndCard &&
                (EndCardManager.getInstance().hasEnoughArticles(article.getIndex()) || "0".equals(article.getUnopen()))) {
            stopRefreshing();
            // The bundle uses EndCard's class loader for the serialized end card it carries.
            Bundle bundle = new Bundle(EndCard.class.getClassLoader());
            bundle.putSerializable(BundleKey.ENDCARD.name(), article.getEndCard());
            PageDispatcher.launchActivity(getActivity(), ActivityType.ACTIVITY_ENDCARD_IMAGE_VIEWER, bundle);
            KPI.getInstance().addLog(new PushButtonLog("AP0001", article.getArticleId(),
                    article.getType(), "AB0031"));
            KPI.getInstance().addLog(new EndCardSelectLog(
                    article.getEndCard().getEndCardId(), "list"));
        }
    }

    protected void logArticleChoice(Article article, int listIndex) {
        KPI.getInstance().addLog(new ChooseArticleFromRecommendLog(article.getArticleId(), article.getType(),
                article.getRecommendType(), article.getRecommendLogic(), article.getIndex(),
                listIndex, article.getArticleSize()));
    }

    protected void requestPage() {
        // Cleared so the coming response is not rejected as a duplicate.
        if (loadIndexList != null) {
            loadIndexList.clear();
        }
        // Without a tab index the newest discovery page is fetched with a reset cursor; otherwise
        // published articles for nextToken are fetched.
        if (tabIndexEmpty) {
            nextToken = null;
            APIRequestManager.discoverArticles(null, firstPageListener, firstPageErrorListener, this);
        } else {
            APIRequestManager.getPublishedArticles(nextToken, firstPageListener, firstPageErrorListener, this);
        }
        showLoading(true);
    }

    /**
     * Unlike requestPage, pages with a tab index reload no articles here; they fetch the published
     * indexes so the parent can switch tabs. loading is set, but no loading view is shown.
     */
    protected void refreshData() {
        if (loadIndexList != null) {
            loadIndexList.clear();
        }
        if (tabIndexEmpty) {
            nextToken = null;
            APIRequestManager.discoverArticles(nextToken, firstPageListener, firstPageErrorListener, this);
        } else {
            APIRequestManager.getPublishedIndexes(indexesListener, indexesErrorListener, this);
        }
        loading = true;
    }

    protected void loadNextPage() {
        // Always uses discoverArticles with the current cursor, and the swipe indicator serves as
        // progress.
        APIRequestManager.discoverArticles(nextToken, nextPageListener, nextPageErrorListener, this);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        loading = true;
    }

    /**
     * Only this exact class at position 1 stores its first article's index as both the last and
     * the current home index; a null or empty list stores nothing.
     */
    private void saveLastArticleIndex(ArrayList<Article> articles) {
        Class aClass = getClass();
        if (aClass.equals(HomeArticleSubListFragment.class) &&
            (articles != null && articles.size() != 0) && position == 1) {
            Article article = articles.get(0);
            PreferenceConfig.setStringPref(PrefsKey.LastHomeArticleIndex, article.getIndex());
            PreferenceConfig.setStringPref(PrefsKey.CurrentHomeArticleIndex, article.getIndex());
        }
    }

    protected AbstractListItemBasicAdapter createAdapter() {
        return new HomeListAdapter(getActivity());
    }

    public Response.Listener<RecommendedArticles> firstPageListener = new Response.Listener<RecommendedArticles>() {
        @Override
        public void onResponse(RecommendedArticles articleListResponse) {
            // A response whose index is already listed is ignored; a response with no index always
            // applies.
            if (articleListResponse.getCurrentIndex() != null) {
                if (!loadIndexList.contains(articleListResponse.getCurrentIndex())) {
                    loadIndexList.add(articleListResponse.getCurrentIndex());
                } else {
                    return;
                }
            }
            // The contents are replaced rather than appended.
            if (adapter != null) {
                adapter.clear();
            } else {
                adapter = createAdapter();
            }
            ArrayList<Article> articles = articleListResponse.getArticles();
            // Called before the marker rows are added, so the first element is still a real
            // article.
            saveLastArticleIndex(articles);
            // A HeaderMargin row goes first and Banner and Bottom rows go last, all carrying the
            // first article's index.
            prependEmptyIndex(articles);
            addBannerAndBottom(articles);
            for (Article item : articles) {
                adapter.add(item);
            }
            adapter.notifyDataSetChanged();
            if (tabIndexEmpty) {
                nextToken = articleListResponse.getOlderIndex();
            }
            ArticleStateCache.refreshReadLaterStates(articles);
            EndCardManager.getInstance().cacheEndCards(articles);
            loading = false;
            stopRefreshing();
            showLoading(false);
            // After the parent is told this page has loaded, Complete keeps onCreateView from
            // showing the loading view or loading again.
            getHomeListFragment().onFragmentSelected(HomeArticleSubListFragment.this);
            firstLoadingState = FirstLoadingState.Complete;
        }
    };

    public Response.ErrorListener firstPageErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // When handleMaintenanceError returns true nothing else happens here, so loading and
            // the refresh indicator stay as they were.
            if (ServiceCheckAction.handleMaintenanceError(getActivity(), error)) {
                return;
            }
            // With nothing shown, the offline view with its reload button replaces the list;
            // otherwise the current rows stay and a toast is shown.
            if (adapter.getCount() == 0) {
                showOffline(true);
            } else {
                UiUtil.showErrorToast(R.string.common_message_offline);
                showLoading(false);
            }
            loading = false;
            stopRefreshing();
        }
    };

    public Response.Listener<RecommendedArticles> nextPageListener = new Response.Listener<RecommendedArticles>() {
        @Override
        public void onResponse(RecommendedArticles nextPage) {
            // Only pages without a tab index move the cursor; for others it stays unchanged.
            if (tabIndexEmpty) {
                nextToken = nextPage.getOlderIndex();
            }
            ArrayList<Article> articles = nextPage.getArticles();
            // Each appended page also gets Banner and Bottom rows but no header margin, and
            // loadIndexList is not checked.
            addBannerAndBottom(articles);
            for (Article item : articles) {
                adapter.add(item);
            }
            adapter.notifyDataSetChanged();
            ArticleStateCache.refreshReadLaterStates(articles);
            EndCardManager.getInstance().cacheEndCards(articles);
            loading = false;
            stopRefreshing();
        }
    };

    public Response.ErrorListener nextPageErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (ServiceCheckAction.handleMaintenanceError(getActivity(), error)) {
                return;
            }
            LogUtil.logError(error.getMessage());
            if (adapter.getCount() == 0) {
                showOffline(true);
            } else {
                UiUtil.showErrorToast(R.string.common_message_offline);
                showLoading(false);
            }
            loading = false;
            stopRefreshing();
        }
    };

    /**
     * For a non-empty list, appends a Banner row and then a Bottom row, each with the first
     * article's index, e.g. [a, b] becomes [a, b, Banner, Bottom]; an empty list is left as is.
     */
    private void addBannerAndBottom(ArrayList<Article> articles) {
        if (articles.size() > 0) {
            Article topArticle = new Article();
            topArticle.setType(Article.Type.Banner.value);
            topArticle.setIndex(articles.get(0).getIndex());
            articles.add(topArticle);

            Article bottomArticle = new Article();
            bottomArticle.setType(Article.Type.Bottom.value);
            bottomArticle.setIndex(articles.get(0).getIndex());
            articles.add(bottomArticle);
        }
    }

    /**
     * For a non-empty list, inserts a HeaderMargin row at position 0 that copies the first
     * article's index; an empty list is left as is.
     */
    protected void prependEmptyIndex(ArrayList<Article> articles) {
        if (articles.size() > 0) {
            Article topArticle = new Article();
            topArticle.setType(Article.Type.HeaderMargin.value);
            topArticle.setIndex(articles.get(0).getIndex());
            articles.add(0, topArticle);
        }
    }

    public boolean isLoadingShown() {
        // Also false while the view is not bound.
        return loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE;
    }

    protected void hideStatusViews() {
        loadingLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
    }

    protected void showLoading(boolean isFirst) {
        // Both status views are hidden first so at most one shows; passing false leaves both
        // hidden.
        hideStatusViews();
        loadingLayout.setVisibility(isFirst ? View.VISIBLE : View.GONE);
    }

    protected void showOffline(boolean isFirst) {
        // Same pattern as showLoading, but for the offline view.
        hideStatusViews();
        offlineLayout.setVisibility(isFirst ? View.VISIBLE : View.GONE);
    }

    public Response.Listener<PublishedIndexesResponse> indexesListener = new Response.Listener<PublishedIndexesResponse>() {

        @Override
        public void onResponse(PublishedIndexesResponse response) {
            ((HomeArticleListFragment)PageDispatcher.findFragment(getActivity(), FragmentType.FRAGMENT_TYPE_HOME_LIST))
                    .selectHomeTabIfChanged(response.getIndexes());
            loading = false;
            stopRefreshing();
        }
    };

    public Response.ErrorListener indexesErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (ServiceCheckAction.handleMaintenanceError(getActivity(), error)) {
                return;
            }
            LogUtil.logError(error.getMessage());
            if (adapter.getCount() == 0) {
                showOffline(true);
            } else {
                UiUtil.showErrorToast(R.string.common_message_offline);
                showLoading(false);
            }
            loading = false;
            stopRefreshing();
        }
    };

    /**
     * Hook for a completed load that returned no rows; it does nothing in this class.
     */
    protected void onEmptyState(boolean isFirst) {
    }

    protected FragmentType getFragmentType() {
        return PageDispatcher.FragmentType.FRAGMENT_TYPE_HOME_LIST;
    }

    protected HomeArticleListFragment getHomeListFragment() {
        // The cast expects PageDispatcher to return a HomeArticleListFragment for getFragmentType.
        return (HomeArticleListFragment) PageDispatcher.findFragment(getActivity(), getFragmentType());
    }

    @Override
    public void onRefreshRequested() {
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void reload() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // ====================================================
    // class

    enum SaveKey {
        /**
         * The constant names are used as bundle keys, so renaming one loses the matching saved
         * value.
         */
        ArticleList,
        LoadIndexList,
        NextToken,
        FirstLoadingState,
    }

    public enum FirstLoadingState {
        /**
         * Ordinals are saved in the bundle, so the order None, Begin, Complete must not change.
         */
        None,
        Begin,
        Complete
    }

}
