/*
 * Shows the user's favorite articles in four swiped tabs: news, event, goods and comic. The outer
 * fragment sets up the action bar and a pager whose adapter creates one FavoritePagerItemView per
 * tab, passing the tab's type and position as arguments. Each tab loads its list page by page
 * through APIRequestManager, keeping a next-page token between requests. Each tab switches among
 * loading, list, empty, offline and tutorial views. Live tab fragments are tracked by position in
 * a static map, which both the adapter and the tab fragments' own lifecycle methods add to and
 * remove from.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.action.FavoriteAction;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.ui.widget.NonSlidingViewPager;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.ChooseArticleFromKeywordListLog;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.kpi.log.RefreshLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.FavoriteArticles;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter;
import com.obtarel.moonshot.ui.adapter.FavoriteListAdapter;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteListFragment extends BaseFragment {

    /**
     * Static and shared by every instance, keyed by tab position 0 to 3; entries are added in
     * getItem and in a tab's onStart, and removed in destroyItem, in a tab's onDestroy and when
     * the owner is destroyed.
     */
    public static HashMap<Integer, Fragment> fragments = new HashMap<>();

    /**
     * Set by FavoriteListFragment$$ViewInjector during ButterKnife.inject in onCreateView, so it
     * is null before that call.
     */
    HomeArticleSlidingTabLayout slidingTabLayout;
    NonSlidingViewPager viewPager;
    private FavoritePagerAdapter pagerAdapter;
    private ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any pending push-list refresh request is dropped when this screen is created; the tabs
        // read the same flag in onResume.
        PreferenceConfig.setPushListRefreshRequired(false);

        // With no favorites, the add screen opens at once unless the "don't move" flag was set,
        // and the flag is then cleared so it only affects this one creation.
        if (!PreferenceConfig.isFavoriteListDontMoveToAdd() && !FavoriteAction.hasFavoriteCount()) {
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_FAVORITE_ADD, null);
        }
        PreferenceConfig.setFavoriteListDontMoveToAdd(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment instance is kept across configuration changes, so its fields outlive the
        // activity being recreated.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        ButterKnife.inject(this, view);

        // ActionBar
        actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        String title = MyApp.getInstance().getString(R.string.ac_title_favorite_list);
        actionBar.setTitle(title);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);

        // The action bar stays fixed here; the tab pages read whether the footer bar shows to
        // choose their footer layout.
        HomeActivity.updateActionBar(getActivity(), false);

        // The pager adapter uses the parent fragment manager rather than the child one, and holds
        // this fragment to resolve tab titles and the activity.
        pagerAdapter = new FavoritePagerAdapter(this, getFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        slidingTabLayout.setMode(HomeArticleSlidingTabLayout.Mode.Common);
        slidingTabLayout.setCustomTabView(R.layout.layout_article_sliding_tab_layout, R.id.sliding_tab_text);
        slidingTabLayout.setViewPager(viewPager, 0);
        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager's idle state, so the log fires once a swipe settles, using
                // the page code of the tab now shown.
                if (state == 0) {
                    KPI.getInstance().addLog(new PushButtonLog("AP0027", null, null, getPageCode()));
                }
            }
        });

        if (savedInstanceState != null) {

        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Returns one code for the first tab and another for every other tab, or null before the pager
     * has been injected.
     */
    final String getPageCode() {
        String code = null;
        if (viewPager != null) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    code = "AB0040";
                    break;
                default:
                    code = "AB0041";
                    break;
            }
        }

        return code;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_activity_home_favorite_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        KPI.getInstance().addLog(new PageViewLog("AP0027", null));
    }

    @Override
    public void onPause() {
        // Cancels every queued Volley request tagged with this fragment so no response arrives
        // while paused.
        RequestManager.getQueue().cancelAll(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Empties the shared static map of tab fragments when the owner goes away.
        if (pagerAdapter != null) pagerAdapter.clearFragments();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button closes the whole activity instead of popping back.
                getActivity().finish();
                break;
            case R.id.action_favorite_add:
                PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_FAVORITE_ADD, null);
                KPI.getInstance().addLog(new PushButtonLog("AP0027", null, null, "AB0039"));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    class FavoritePagerAdapter extends FragmentStatePagerAdapter {
        private final FavoriteListFragment owner;
        public FavoritePagerAdapter(FavoriteListFragment pager, FragmentManager fm) {
            super(fm);
            owner = pager;
        }

        @Override
        public int getCount() {
            // Fixed at four tabs; positions above 3 fall through to the comic case in both
            // getPageTitle and getItem.
            return 4;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return owner.getString(R.string.favorite_list_tab_label_news);
                case 1:
                    return owner.getString(R.string.favorite_list_tab_label_event);
                case 2:
                    return owner.getString(R.string.favorite_list_tab_label_goods);
                case 3:
                default:
                    return owner.getString(R.string.favorite_list_tab_label_comic);
            }
        }
        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            String clsname = FavoritePagerItemView.class.getName();
            Fragment fragment = null;

            switch (position) {
                case 0:
                    args.putString("type", "news");
                    break;
                case 1:
                    args.putString("type", "event");
                    break;
                case 2:
                    args.putString("type", "goods");
                    break;
                case 3:
                default:
                    args.putString("type", "comic");
            }
            args.putInt("position", position);

            fragment = Fragment.instantiate(owner.getActivity(), clsname, args);
            fragments.put(position, fragment);

            return fragment;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only the map entry is dropped; the state adapter has already saved and removed the
            // fragment in the super call.
            fragments.remove(position);
        }

        public void clearFragments() {
            fragments.clear();
        }
    }

    /**
     * One tab's list. The first page is requested in loadArticles, and further pages in
     * loadNextPage when the list is scrolled to the end. The listeners below apply each response
     * to the adapter and to the articles field. The show methods keep exactly one of the list,
     * loading, empty, offline and tutorial views visible.
     */
    public static class FavoritePagerItemView extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
            View.OnClickListener, AbsListView.OnScrollListener, AbstractListItemBasicAdapter.OnItemClickListener {
        SwipeRefreshLayout refreshLayout;
        ListView listView;
        View reloadButton;
        View loadingLayout;
        View noNewsLayout;
        View tutorialLayout;
        View offlineLayout;
        TextView tutorialMessage;
        View footerSpace;
        View footerView;

        private String listType;
        private int position;

        /**
         * Articles received so far for this tab, used to resolve taps; may end with a null entry
         * when no further page exists.
         */
        ArrayList<Article> articles = null;
        FavoriteListAdapter adapter;
        /**
         * Token for the next page; empty or null means the last page has been reached.
         */
        String nextToken = null;
        /**
         * True while a page request is in flight, which stops onScroll from starting another.
         */
        boolean loading = false;
        private int visibleItemCount = 0;
        /**
         * Set while the offline view is shown, so the list is then left out of the saved state.
         */
        private boolean showingOffline = false;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_favorite_list_pager_item, container, false);
            ButterKnife.inject(this, view);
            Bundle bundle = getArguments();
            if (bundle != null) {
                listType = bundle.getString("type");
                position = bundle.getInt("position");
            }

            footerSpace.setVisibility(HomeActivity.isFooterShown(getActivity()) ? View.VISIBLE : View.GONE);

            // A taller footer layout is used when the home tab bar is visible; the footer stays
            // hidden until a next page is being loaded.
            footerView = inflater.inflate(HomeActivity.isFooterShown(getActivity()) ? R.layout.article_list_item_footer_tall : R.layout.article_list_item_footer, null);
            listView.addFooterView(footerView);
            footerView.setVisibility(View.GONE);

            refreshLayout.setOnRefreshListener(this);
            // Asks the refresh layout's parent not to intercept its touch events.
            refreshLayout.requestDisallowInterceptTouchEvent(true);
            refreshLayout.setColorSchemeResources(R.color.color_ms_main_green, R.color.color_ms_calibration_blue, R.color.color_ms_calibration_orange,
                    R.color.color_ms_calibration_pink);

            listView.setOnScrollListener(this);
            adapter = new FavoriteListAdapter(getActivity());
            adapter.setOnItemClickListener(this);
            listView.setAdapter(adapter);

            reloadButton.setOnClickListener(this);

            tutorialMessage.setText(Html.fromHtml(getString(R.string.favorite_list_tutorial_message)));

            // Consuming every touch keeps taps on the offline view from reaching the list
            // underneath.
            offlineLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            if (savedInstanceState != null) {
                // The saved list holds Article parcelables, so this class's loader is needed to
                // read them back.
                savedInstanceState.setClassLoader(getClass().getClassLoader());
                nextToken = savedInstanceState.getString("next_token");
                ArrayList<Article> list = savedInstanceState.getParcelableArrayList("article_list");

                if (list != null) {
                    for (Article article : list) {
                        adapter.add(article);
                    }
                    adapter.notifyDataSetChanged();
                }

                // A non-empty restored list is shown directly and no request is made; an empty or
                // missing list falls through to a fresh load.
                if (list != null && list.size() > 0) {
                    articles = list;
                    showList(true);
                    return view;
                }
            }

            loadArticles(true);

            return view;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // While offline the list is not saved, so recreation reloads from the network instead
            // of restoring stale rows.
            if (adapter != null && !showingOffline) {
                outState.putParcelableArrayList("article_list", adapter.getArticles());
            }
            outState.putString("next_token", nextToken);
            super.onSaveInstanceState(outState);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (adapter != null && this.visibleItemCount != visibleItemCount) {
                this.visibleItemCount = visibleItemCount;
            }

            // Pull-to-refresh is enabled only while the first visible row's top edge is not above
            // the list's top; an empty list counts as at the top.
            int topRowVerticalPosition =
                    (listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
            refreshLayout.setEnabled(topRowVerticalPosition >= 0);

            // The end is reached when the last row is visible, for example 21 rows with first
            // visible 15 and 6 visible gives 21 == 21; a page is then requested only if a token
            // remains.
            if (view != null && view.getCount() > 0 && totalItemCount + 0 == firstVisibleItem + visibleItemCount && !this.loading) {
                if (!TextUtils.isEmpty(this.nextToken)) {
                    footerView.setVisibility(View.VISIBLE);
                    loadNextPage();
                } else {
                    footerView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onItemClick(View view, Article article, int position) {
            ArrayList<Article> displayableArticles = null;
            int postion = -1;
            if (articles != null) {
                // The tapped article is looked up in the displayable subset, so its index matches
                // the list passed to the pager; if it is not found, nothing opens.
                displayableArticles = ArticleAction.filterDisplayableArticles(articles);
                postion = displayableArticles.indexOf(article);
            }

            if (postion >= 0 && displayableArticles != null) {
                Bundle bundle = new Bundle();
                ArticleAction.saveArticleList(displayableArticles, bundle, postion);
                bundle.putString(PageDispatcher.BundleKey.ARTICLE_DETAIL_TYPE.name(), "favoriteArticle");
                PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_ARTICLE_PAGER, bundle);

                // KPI
                KPI.getInstance().addLog(new ChooseArticleFromKeywordListLog(article.getArticleId(), article.getType()));
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // Re-registers this tab in the shared map and redraws the rows with the adapter's
            // current data on every start.
            FavoriteListFragment.fragments.put(position, this);
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        @Override
        public void onDestroy() {
            FavoriteListFragment.fragments.remove(position);

            super.onDestroy();
        }

        @Override
        public void onRefresh() {
            footerView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(true);
            // A pull refresh passes false, so the full-screen loading view is not shown while the
            // spinner runs.
            loadArticles(false);

            // KPI
            KPI.getInstance().addLog(new RefreshLog("AP0027"));
        }

        @Override
        public void onPause() {
            RequestManager.getQueue().cancelAll(this);
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (PreferenceConfig.isPushListRefreshRequired()) {
                // The push-refresh flag is cleared 100 ms later instead of at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceConfig.setPushListRefreshRequired(false);
                    }
                }, 100);

                checkComicTutorial();
            }
        }

        public void loadArticles(boolean showLoading) {
            // お気に入りがなければチュートリアルを表示
            if (!FavoriteAction.hasFavoriteCount()) {
                if (adapter != null) adapter.clear();
                showTutorial(true);
            } else {
                // Resetting the token first means a failed or missing type leaves no stale next
                // page for onScroll to request.
                nextToken = null;
                showingOffline = false;
                footerView.setVisibility(View.GONE);

                if (TextUtils.isEmpty(listType)) {
                    LogUtil.logError("search type is null.");
                    refreshLayout.setRefreshing(false);
                    return;
                }

                nextToken = null;
                // The null token asks for the first page; this fragment is passed along with the
                // listeners so onPause can cancel by it.
                APIRequestManager.getWatchlistArticles(listType, null, firstPageListener, firstPageErrorListener, this);
                loading = true;

                showLoading(showLoading);
            }
        }

        private void loadNextPage() {
            showingOffline = false;
            // Uses the token from the previous response; the listeners clear loading again on
            // success or error.
            APIRequestManager.getWatchlistArticles(listType, nextToken, nextPageListener, nextPageErrorListener, this);
            loading = true;
        }

        public Response.Listener<FavoriteArticles> firstPageListener = new Response.Listener<FavoriteArticles>() {
            @Override
            public void onResponse(FavoriteArticles response) {
                // A first-page response replaces everything shown, including rows restored from
                // saved state.
                if (adapter != null) adapter.clear();

                if (articles != null) articles.clear();
                articles = response.getArticles();
                nextToken = response.getNextPageToken();

                // On the last page a null entry is appended as the final row.
                if (articles != null && articles.size() > 0 && TextUtils.isEmpty(nextToken)) {
                    articles.add(null);
                }

                // The first article's publishedAt is stored under a preference chosen by its type:
                // news, goods or event; other types store nothing.
                if (articles.size() > 0) {
                    // 最初の記事の時間で既読時間を更新
                    Article article = articles.get(0);
                    if (article.getType().equals("news")) {
                        PreferenceConfig.setFavoriteLatestTimeNews(article.getPublishedAt());
                    }
                    else if (article.getType().equals("goods")) {
                        PreferenceConfig.setFavoriteLatestTimeGoods(article.getPublishedAt());
                    }
                    else if (article.getType().equals("event")) {
                        PreferenceConfig.setFavoriteLatestTimeEvent(article.getPublishedAt());
                    }

                    //取得した記事のOFF/READに応じて既読マークの切り替え
                    ArticleStateCache.refreshReadLaterStates(articles);

                    adapter.clear();
                    adapter.addAll(articles);
                    // Sets the adapter on the list again after refilling it.
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    loading = false;
                    showList(true);
                    // The footer shows whenever the token is not null, even when it is empty.
                    if (nextToken != null) footerView.setVisibility(View.VISIBLE);
                } else {
                    loading = false;
                    footerView.setVisibility(View.GONE);
                    showNoNews(true);
                }

                refreshLayout.setRefreshing(false);
                // Runs after both the filled and the empty case, so the comic tutorial check
                // follows every first-page success.
                showComicTutorialDelayed();
            }
        };

        public Response.ErrorListener firstPageErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // When the maintenance handler takes the error, this tab is left as it is;
                // otherwise the offline view replaces the list.
                if (!ServiceCheckAction.handleMaintenanceError(getActivity(), volleyError)) {
                    loading = false;
                    showLoading(false);
                    showOffline(true);
                    refreshLayout.setRefreshing(false);
                    footerView.setVisibility(View.GONE);
                }
            }
        };

        public Response.Listener<FavoriteArticles> nextPageListener = new Response.Listener<FavoriteArticles>() {
            @Override
            public void onResponse(FavoriteArticles response) {
                // A response whose next token equals the token already held is dropped without
                // changing the list.
                if (nextToken != null && nextToken.equals(response.getNextPageToken())) {
                    return;
                }

                ArrayList<Article> nextArticles = response.getArticles();
                nextToken = response.getNextPageToken();

                if (nextArticles != null && nextArticles.size() > 0 && TextUtils.isEmpty(nextToken)) {
                    nextArticles.add(null);
                }

                // Rows go to the adapter first; the articles field is extended below even when the
                // page is empty.
                if (nextArticles.size() > 0) {
                    //取得した記事のOFF/READに応じて既読マークの切り替え
                    ArticleStateCache.refreshReadLaterStates(nextArticles);

                    for (Article article : nextArticles) {
                        adapter.add(article);
                    }
                    adapter.notifyDataSetChanged();
                }

                // 表示中の記事一覧に追加
                if (articles == null) {
                    articles = nextArticles;
                } else {
                    articles.addAll(nextArticles);
                }

                loading = false;
                footerView.setVisibility(View.GONE);
            }
        };

        public Response.ErrorListener nextPageErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed next page keeps the rows already shown and only reports the error in a
                // toast.
                if (!ServiceCheckAction.handleMaintenanceError(getActivity(), volleyError)) {
                    loading = false;
                    UiUtil.showErrorToast(R.string.common_message_offline);
                    footerView.setVisibility(View.GONE);
                }
            }
        };

        final void showList(boolean show) {
            // Each show method hides all five views first, so exactly the requested one stays
            // visible.
            hideAllViews();
            refreshLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            setFooterVisibility(View.VISIBLE);
            setRefreshEnabled(true);
        }

        private void showTutorial(boolean show) {
            hideAllViews();
            tutorialLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            setFooterVisibility(show ? View.GONE : View.VISIBLE);
            setRefreshEnabled(!show);
        }

        final void showLoading(boolean show) {
            hideAllViews();
            loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            setRefreshEnabled(!show);
        }

        final void showOffline(boolean show) {
            hideAllViews();
            offlineLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            setFooterVisibility(show ? View.GONE : View.VISIBLE);
            setRefreshEnabled(!show);

            // The flag is set even when show is false, and only loadArticles and loadNextPage
            // reset it.
            showingOffline = true;
        }

        final void showNoNews(boolean show) {
            hideAllViews();
            noNewsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            setFooterVisibility(View.VISIBLE);
            setRefreshEnabled(true);
            // The empty view also empties the adapter so no old rows remain behind it.
            adapter.clear();
        }

        private void hideAllViews() {
            refreshLayout.setVisibility(View.GONE);
            noNewsLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.GONE);
            tutorialLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reload:
                    footerView.setVisibility(View.GONE);
                    checkComicTutorial();
                    break;
            }
        }

        private void checkComicTutorial() {

        }

        private void setFooterVisibility(int visibility) {

        }

        private void setRefreshEnabled(boolean enabled) {

        }

        /**
         * Checks isAdded both now and again after the 300 ms delay, since the tab may be detached
         * meanwhile and getActivity could then be null.
         */
        final void showComicTutorialDelayed() {
            if (!isAdded()) {
                return;
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tutorial opens only if it has not been shown before and is not already
                    // the top activity, which avoids opening it twice from several tabs.
                    if (isAdded()
                            && !PreferenceConfig.isShownComicTutorialWatch()
                            && MyApp.getInstance().getTopActivityType() != PageDispatcher.ActivityType.ACTIVITY_COMIC_TUTORIAL) {

                        // コミックチュートリアル起動
                        Bundle bundle = new Bundle();
                        bundle.putInt(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name(), ComicTutorialActivity.TutorialType.WATCH.ordinal());
                        PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_COMIC_TUTORIAL, bundle);
                    }
                }
            }, 300);
        }
    }
}
