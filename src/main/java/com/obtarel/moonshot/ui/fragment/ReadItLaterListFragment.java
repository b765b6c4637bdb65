/*
 * Shows the user's read-later articles as a paged list with pull-to-refresh and separate empty,
 * offline and loading views. loadFirstPage requests with no token and firstPageListener replaces
 * the adapter contents; scrolling to the bottom calls loadNextPage with the saved nextPageToken,
 * and nextPageListener appends to the adapter. The loading flag stops the scroll path from
 * starting a second page request while one is pending. The adapter items and the token survive
 * recreation through onSaveInstanceState. Every request is tagged with the fragment so onPause can
 * cancel them together.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.action.ReadItLaterAction;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.ChooseArticleFromReadLaterListLog;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.kpi.log.ReadLaterDeleteMarkedLog;
import com.obtarel.moonshot.kpi.log.RefreshLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.ReadItLaterArticles;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter;
import com.obtarel.moonshot.ui.adapter.ReadItLaterListAdapter;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.obtarel.moonshot.ui.fragment.detector.ActionBarHideScrollListener;
import com.hackadoll.R;

import java.util.ArrayList;

public class ReadItLaterListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbstractListItemBasicAdapter.OnItemClickListener, AbstractListItemBasicAdapter.OnReadItLaterListener {

    private MenuItem deleteMenuItem;

    /**
     * These are package-private so the injector class in the same package can assign them; they
     * stay null until ButterKnife.inject runs in onCreateView.
     */
    ListView listView;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout nodataLayout;
    View loadingLayout;
    LinearLayout offlineLayout;

    ReadItLaterListAdapter adapter;

    /**
     * Holds the latest fetched batch: the whole first page, including the margin item, after a
     * first-page load, but only the newest page after a next-page load. onItemClick resolves
     * clicked articles against the adapter contents instead.
     */
    ArrayList<Article> articles;

    /**
     * True from the moment a page request is sent until a listener clears it; onScrollChanged
     * starts a next-page load only while it is false.
     */
    boolean loading = false;

    /**
     * Paging cursor taken from the last response; null or empty means there are no further pages,
     * and null is what requests the first page.
     */
    String nextPageToken = null;
    private int lastFirstVisibleItem = 0;
    private boolean requestCancelled = false;

    /**
     * footerView is shown only while more pages remain and a load has started from scrolling;
     * descriptionFooter stays visible below it at all times.
     */
    View footerView;
    View descriptionFooter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and the delete action appears.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_read_it_later, container, false);

        footerView = inflater.inflate(R.layout.article_list_item_footer, null);
        descriptionFooter = inflater.inflate(R.layout.article_list_description_footer, null);
        descriptionFooter.setVisibility(View.VISIBLE);

        // Must run before the listener setup below, because listView, refreshLayout and
        // reloadButton are null until injection.
        ButterKnife.inject(this, view);

        // The subclass keeps the parent listener's action-bar handling and adds paging and refresh
        // enabling on every scroll event.
        listView.setOnScrollListener(new ActionBarHideScrollListener(getActivity()) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                onScrollChanged(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        adapter = new ReadItLaterListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        adapter.setOnReloadListener(this);

        // Footers are attached before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        // 説明文用のフッダーを表示
        listView.addFooterView(descriptionFooter);
        listView.setAdapter(adapter);
        // Hidden after attaching, so it takes no space until paging starts.
        footerView.setVisibility(View.GONE);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.requestDisallowInterceptTouchEvent(true);
        refreshLayout.setColorSchemeResources(R.color.color_ms_main_green, R.color.color_ms_calibration_blue, R.color.color_ms_calibration_orange, R.color.color_ms_calibration_pink);

        loading = false;
        reloadButton.setOnClickListener(this);

        // The restored list was copied from the adapter and already contains the header margin
        // item, so showArticles re-adds it as it is instead of calling addHeaderMargin.
        if (savedInstanceState != null) {
            // Lets the Bundle unmarshal the Article parcelables with this class's loader.
            savedInstanceState.setClassLoader(getClass().getClassLoader());

            nextPageToken = savedInstanceState.getString("next_token");
            articles = savedInstanceState.getParcelableArrayList("article_list");

            // A missing list means the adapter was empty when state was saved. The empty or
            // offline view is then picked from current connectivity, without sending a request.
            if (articles == null) {
                nextPageToken = null;
                if (MyApp.isNetworkConnected()) {
                    showEmptyLayout(true);
                } else {
                    showOfflineLayout(true);
                }
            } else {
                showArticles();
            }
        } else {
            loadFirstPage(true);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {

        // Only a non-empty adapter is saved, and all appended pages are included; an empty one
        // restores as null and takes the empty/offline branch in onCreateView.
        if (adapter != null && adapter.getCount() > 0) {
            ArrayList<Article> list = new ArrayList<Article>();
            for (int i = 0; i < adapter.getCount(); i++) {
                list.add(adapter.getItem(i));
            }
            outState.putParcelableArrayList("article_list", list);
        }

        outState.putString("next_token", nextPageToken);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Cleared first so items already inflated into this menu do not stay beside the read-later
        // menu.
        menu.clear();
        inflater.inflate(R.menu.menu_activity_home_read_it_later, menu);

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.ac_title_read_it_later));
        actionBar.setDisplayShowTitleEnabled(true); // タイトル表示
        HomeActivity.updateActionBar(getActivity(), false);

        deleteMenuItem = menu.findItem(R.id.action_read_it_later_delete);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The pending flag is set outside this class; loadFirstPage clears it, so the refetch
        // happens once per set.
        if (ReadItLaterAction.pending) {
            //読み込みなおし
            loadFirstPage(true);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends again the page request that onPause cancelled, unless onStart already reloaded.
        if (requestCancelled) {
            requestCancelled = false;
            if (!loading) {
                if (loadingLayout.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(nextPageToken)) {
                    loadNextPage();
                } else {
                    loadFirstPage(loadingLayout.getVisibility() == View.VISIBLE);
                }
            }
        }

        KPI.getInstance().addLog(new PageViewLog("AP0026", null));
    }

    @Override
    public void onPause() {
        // Cancels every request tagged with this fragment, so none of the listeners below run
        // after the pause.
        RequestManager.getQueue().cancelAll(this);
        if (loading) {
            loading = false;
            requestCancelled = true;
        }
        super.onPause();
    }

    @Override
    public void onRefresh() {
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        nextPageToken = null;
        loadFirstPage(false);
        KPI.getInstance().addLog(new RefreshLog("AP0026"));
    }

    /**
     * initialized chooses whether the full-screen loading view is shown; the pending flag is reset
     * so onStart does not fetch again.
     */
    private void loadFirstPage(boolean initialized) {
        ReadItLaterAction.pending = false;

        APIRequestManager.getReadLaterArticles(null, firstPageListener, firstPageErrorListener, this);
        loading = true;
        showLoadingLayout(initialized);
    }

    /**
     * Clears the adapter and fills it with the first page, putting a header margin item in front
     * when the page has articles: five articles become six rows, with the margin at row 0. It then
     * checks whether the comic tutorial should be shown.
     */
    public Response.Listener<ReadItLaterArticles> firstPageListener = new Response.Listener<ReadItLaterArticles>() {
        @Override
        public void onResponse(ReadItLaterArticles response) {
            handleArticles(response);
        }

        public void handleArticles(ReadItLaterArticles response) {
            adapter.clear();
            articles = response.getArticles();
            if(articles != null && articles.size() > 0) {
                addHeaderMargin(articles);
            }
            nextPageToken = response.getNextPageToken();

            showArticles();
            showComicTutorialIfNeeded();
        }
    };

    /**
     * If ServiceCheckAction handles the error as maintenance, nothing here changes. Otherwise
     * loading is cleared, the spinner is stopped and the offline view with its reload button is
     * shown.
     */
    public Response.ErrorListener firstPageErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!ServiceCheckAction.handleMaintenanceError(getActivity(), error)) {
                loading = false;

                showOfflineLayout(true);

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                adapter.notifyDataSetChanged();
            }
        }
    };

    private void loadNextPage() {
        // Sends the token from the last response, and sets loading so further scroll events send
        // nothing until a listener clears it.
        APIRequestManager.getReadLaterArticles(nextPageToken, nextPageListener, nextPageErrorListener, this);
        loading = true;
    }

    /**
     * Appends the page to the adapter without a margin item, marks the articles as read-later in
     * the cache and stores the new token. An empty page leaves the adapter unchanged.
     */
    public Response.Listener<ReadItLaterArticles> nextPageListener = new Response.Listener<ReadItLaterArticles>() {
        @Override
        public void onResponse(ReadItLaterArticles response) {
            handleArticles(response);
        }

        public void handleArticles(ReadItLaterArticles response) {
            articles = response.getArticles();
            nextPageToken = response.getNextPageToken();
            if (articles.size() > 0) {
                // キャッシュに保持
                ArticleStateCache.markReadLaterAll(articles);

                for (Article article : articles) {
                    adapter.add(article);
                }
            }
            adapter.notifyDataSetChanged();
            loading = false;

            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * The list stays on screen and a toast reports the failure. Because the token is kept and
     * loading is cleared, the next scroll to the bottom retries the same page.
     */
    public Response.ErrorListener nextPageErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!ServiceCheckAction.handleMaintenanceError(getActivity(), error)) {
                loading = false;

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                adapter.notifyDataSetChanged();

                // 次のページ取得通信エラー
                UiUtil.showErrorToast(R.string.common_message_offline);
            }
        }
    };

    final void onScrollChanged(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

        if (adapter != null && lastFirstVisibleItem != visibleItemCount) {
            lastFirstVisibleItem = visibleItemCount;
        }

        // This is the top of the first visible child, not of row 0; it turns negative once that
        // child is partly scrolled off. With no children it is 0.
        int topRowVerticalPosition =
                (listView == null || listView.getChildCount() == 0) ?
                        0 : listView.getChildAt(0).getTop();
        // Pull-to-refresh is allowed only while the first visible child is fully in view, so a
        // downward drag in mid-list scrolls the list instead of refreshing.
        refreshLayout.setEnabled(topRowVerticalPosition >= 0);

        if (view != null && view.getCount() > 0) {
            // The totals include the two footers: with 20 rows plus 2 footers, totalItemCount is
            // 22, and firstVisibleItem 15 plus visibleItemCount 7 reaches it.
            if ((totalItemCount + 0) == (firstVisibleItem + visibleItemCount) && loading == false) {
                if (!TextUtils.isEmpty(nextPageToken)) {
                    footerView.setVisibility(View.VISIBLE);
                    loadNextPage();
                } else {
                    // 取得が終わってたらフッターを消す
                    footerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onItemClick(View v, Article article, int position) {

        // The detail pager gets only the displayable articles, so the position is looked up again
        // inside that filtered list instead of using the adapter position.
        ArrayList<Article> filterArticles = null;
        int filterPosition = -1;

        if (adapter != null) {
            filterArticles = ArticleAction.filterDisplayableArticles(adapter.getArticles());
            filterPosition = filterArticles.indexOf(article);
        }

        // 選択された記事が全記事に含まれている場合のみ遷移
        if (filterPosition >= 0 && filterArticles != null) {
            Bundle bundle = new Bundle();
            ArticleAction.saveArticleList(filterArticles, bundle, filterPosition);

            // 詳細種別指定
            bundle.putString(PageDispatcher.BundleKey.ARTICLE_DETAIL_TYPE.name(), "readItLaterArticle");
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_ARTICLE_PAGER, bundle);

            KPI.getInstance().addLog(new ChooseArticleFromReadLaterListLog(article.getArticleId(), article.getType()));
        }
    }

    final void showArticles() {
        // articles must be non-null here. An empty batch clears the adapter and shows the empty
        // view. A non-empty one is cached as read-later and added after what the adapter already
        // holds, which is nothing after the first-page clear.
        if (articles.size() > 0) {
            // キャッシュに保持
            ArticleStateCache.markReadLaterAll(articles);

            adapter.addAll(articles);
            loading = false;
            showLoadingLayout(false);
        } else {
            adapter.clear();
            showEmptyLayout(true);
        }

        adapter.notifyDataSetChanged();

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Modifies the list in place, so the margin item also reaches the adapter and saved state. It
     * copies the first article's index so the placeholder sorts or groups with it.
     */
    protected void addHeaderMargin(ArrayList<Article> articles) {
        if (articles.size() > 0) {
            Article marginItem = new Article();
            marginItem.setType(Article.Type.HeaderMargin.value);
            marginItem.setIndex(articles.get(0).getIndex());
            articles.add(0, marginItem);
        }
    }

    @Override
    public void onRemoveReadItLater(int position) {
        // The item is read through the ListView; with no header views, list positions match
        // adapter indexes.
        Article article = (Article) listView.getItemAtPosition(position);
        adapter.remove(article);
        adapter.notifyDataSetChanged();

        // The empty view appears when no rows remain, or only the header margin item remains.
        if (adapter.getCount() == 0 || (adapter.getCount() == 1
                && adapter.getItem(0).getTypeEnum() == Article.Type.HeaderMargin)){
            showEmptyLayout(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_read_it_later_delete:
                // The confirmation dialog appears only when the adapter has rows; when the delete
                // completes, the list is fetched again from the first page with the full-screen
                // loading view.
                if (adapter != null && adapter.getCount() != 0) {
                    ReadItLaterAction.showDeleteDialog(this.getActivity(), new ReadItLaterAction.OnDeleteCompleteListener() {
                        @Override
                        public void onDeleteComplete() {
                            loadFirstPage(true);
                        }
                    });
                } else {
                    // readlaterが無い場合は非活性
                    return super.onOptionsItemSelected(item);
                }

                // These logs are sent only on the branch that showed the dialog.
                KPI.getInstance().addLog(new ReadLaterDeleteMarkedLog());
                KPI.getInstance().addLog(new PushButtonLog("AP0026", null, null, "AB0038"));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each show method sets all three overlay views, so at most one of them is visible; only
     * showLoadingLayout also makes the refresh layout visible.
     */
    final void showOfflineLayout(boolean show) {
        nodataLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility((show) ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void showEmptyLayout(boolean show) {
        nodataLayout.setVisibility((show) ? View.VISIBLE : View.GONE);
        offlineLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Injected with the other views and given this fragment as its click listener in onCreateView;
     * it is the only view onClick handles.
     */
    LinearLayout reloadButton;

    private void showLoadingLayout(boolean show) {
        refreshLayout.setVisibility(View.VISIBLE);
        nodataLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility((show) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                // Reload from the offline view fetches again with the full-screen loading view.
                loadFirstPage(true);
                break;
            default:
                break;
        }
    }

    /**
     * マンガ版説明表示.
     */
    final void showComicTutorialIfNeeded() {
        // The preference check and the tutorial launch run on a new thread, and only while the
        // fragment is attached when this is called.
        if (isAdded()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!PreferenceConfig.isShownComicTutorialReadLater()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name(), ComicTutorialActivity.TutorialType.READLATER.ordinal());
                        PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_COMIC_TUTORIAL, bundle);
                    }
                }
            }).start();
        }
    }
}
