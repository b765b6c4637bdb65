/*
 * Shows one tab of favorite articles as a paged list inside the favorite pager. requestPage,
 * refreshData and loadNextPage each first check through isFavoriteAvailable that favorites exist,
 * and show the tutorial instead when there are none; otherwise they ask APIRequestManager for a
 * page of the tab named by tabIndex. A null token fetches the first page through replaceListener,
 * which rebuilds the adapter, and nextToken fetches the next one through appendListener, which
 * adds to it. For first pages, handleArticles also stores the tab's newest article time, clears
 * the tab's new-favorite flag, and chooses between the list and the no-news layout.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.obtarel.moonshot.action.FavoriteAction;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.PrefsKey;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.FavoriteArticles;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter;
import com.obtarel.moonshot.ui.adapter.FavoriteListAdapter;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteSubFragment extends HomeArticleSubListFragment {

    /**
     * Filled by FavoriteSubFragment$$ViewInjector; onEmptyState shows it when a first page ends
     * with no rows.
     */
    View noNewsLayout;

    /**
     * Filled by the injector; showTutorial shows it when there are no favorites at all.
     */
    View tutorialLayout;

    TextView tutorialMessage;

    /**
     * Tab key read from the "tab_index" argument, and null when the fragment has no arguments. It
     * is sent to the API and matched against "news", "goods", "event" and the pager tag keys.
     */
    private String tabIndex;

    /**
     * Handles first-page responses, so handleArticles clears or creates the adapter before adding
     * rows.
     */
    private Response.Listener<FavoriteArticles> replaceListener = new Response.Listener<FavoriteArticles>() {
        @Override
        public void onResponse(FavoriteArticles articles) {
            handleArticles(articles, true);
        }
    };

    /**
     * Handles next-page responses, adding rows after the ones already in the adapter.
     */
    private Response.Listener<FavoriteArticles> appendListener = new Response.Listener<FavoriteArticles>() {
        @Override
        public void onResponse(FavoriteArticles articles) {
            handleArticles(articles, false);
        }
    };

    /**
     * Uses the pager's static fragment map, so every favorite tab shares one cache.
     */
    @Override
    protected HashMap<Integer, Fragment> getFragmentCache() {
        return FavoritePagerFragment.fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_sub_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            tabIndex = getArguments().getString("tab_index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Relies on super.onCreateView having injected the views; otherwise tutorialMessage is
        // still null here. The string is parsed as HTML so its markup renders.
        tutorialMessage.setText(Html.fromHtml(getString(R.string.favorite_list_tutorial_message)));

        return view;
    }

    @Override
    protected void readArguments() {
        // Unlike onCreate, this assumes the arguments are present, and a missing bundle throws
        // here.
        position = getArguments().getInt("position");
    }

    @Override
    protected AbstractListItemBasicAdapter createAdapter() {
        return new FavoriteListAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The refresh flag is cleared 100 ms later rather than at once. Sibling tabs that resume
        // within that window also see it set and request their first page again, as the search
        // result pages do, so a keyword added or deleted on the add screen shows.
        if (PreferenceConfig.isPushListRefreshRequired()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PreferenceConfig.setPushListRefreshRequired(false);
                }
            }, 100);

            // Scrolls to the top only on a resume that finds the refresh flag set.
            scrollToTop();
        }
    }

    /**
     * check favorite
     */
    private boolean isFavoriteAvailable() {

        // Returns true when favorites exist. When there are none, it empties any adapter and shows
        // the tutorial, so callers send no request.
        boolean available = true;
        if (!FavoriteAction.hasFavoriteCount()) {

            if (adapter != null) {
                adapter.clear();
            }
            showTutorial(true);

            available = false;
        }

        return available;
    }

    @Override
    protected void requestPage() {
        // A null token asks for the first page. Unlike refreshData, this shows the loading view
        // rather than only setting the loading flag.
        if (isFavoriteAvailable()) {
            nextToken = null;
            APIRequestManager.getWatchlistArticles(tabIndex, null, replaceListener, firstPageErrorListener, this);
            showLoading(true);
        }
    }

    @Override
    protected void refreshData() {
        if (isFavoriteAvailable()) {
            nextToken = null;
            APIRequestManager.getWatchlistArticles(tabIndex, null, replaceListener, firstPageErrorListener, this);
            loading = true;
        }
    }

    @Override
    protected void loadNextPage() {
        if (isFavoriteAvailable()) {
            // Continues from the token saved by the last handled page, and appendListener keeps
            // the existing rows.
            APIRequestManager.getWatchlistArticles(tabIndex, nextToken, appendListener, nextPageErrorListener, this);
            loading = true;
        }
    }

    /**
     * api response handling
     */
    private void handleArticles(FavoriteArticles articles, final boolean isFirstPage) {

        // A first page replaces the list: an existing adapter is emptied, and otherwise a new one
        // is created.
        if (isFirstPage) {
            if (adapter != null) {
                adapter.clear();
            } else {
                adapter = createAdapter();
            }
        }

        final ArrayList<Article> articleList = articles.getArticles();
        // A null or empty list adds nothing and leaves nextToken as it was; only the state updates
        // after this block run.
        if (articleList != null && articleList.size() > 0) {

            if (isFirstPage) {
                prependEmptyIndex(articleList);
            }
            // favorite
            if (isFirstPage) {
                // The newest article's time is the last look that the new-favorite check compares
                // with, as FavoriteListFragment stores it.
                int latest = articleList.get(1).getPublishedAt();
                // Index 1 is read after prependEmptyIndex has run on the list. Each of the three
                // known tab keys has its own stored time, and any other tabIndex stores nothing.
                if ("news".equals(tabIndex)) {
                    PreferenceConfig.setFavoriteLatestTimeNews(latest);
                } else if ("goods".equals(tabIndex)) {
                    PreferenceConfig.setFavoriteLatestTimeGoods(latest);
                } else if ("event".equals(tabIndex)) {
                    PreferenceConfig.setFavoriteLatestTimeEvent(latest);
                }
                // Runs on every non-empty first page, after the tab's time is stored.
                clearNewFavoriteFlag();
            }

            // add
            for (Article a : articleList) {
                adapter.add(a);
            }

            // One notify after all rows are added, rather than one per row.
            adapter.notifyDataSetChanged();

            // cache
            nextToken = articles.getNextPageToken();
            // nextToken now holds this response's token, so the next loadNextPage continues after
            // this page.
            ArticleStateCache.refreshReadLaterStates(articleList);
        }

        // Cleared after every response, empty or not, so later pages can be requested.
        loading = false;

        stopRefreshing();

        if (isFirstPage) {
            // Decided by the adapter's total row count after adding: with no rows the no-news
            // layout shows, and otherwise the loading view is hidden.
            if (adapter.getCount() > 0) {
                showLoading(false);
            } else {
                onEmptyState(true);
            }
            // Only first pages notify the home list fragment and mark the first load complete.
            getHomeListFragment().onFragmentSelected(this);

            firstLoadingState = FirstLoadingState.Complete;
        }
    }

    /**
     * clear favorites new flag of this tab
     */
    private void clearNewFavoriteFlag() {

        // Finds the tag among News, Event and Goods whose key equals tabIndex, then maps that tag
        // to its new-favorite preference key; if no tag matches, nothing changes. For example, a
        // tabIndex equal to Event's key gives PrefsKey.NewFavoriteEvent. If that flag is true, the
        // pager is switched to this tab, the flag is cleared and the footer is refreshed.
        PrefsKey key = null;
        FavoritePagerFragment$Tag currentTag = null;
        for (FavoritePagerFragment$Tag tag : new FavoritePagerFragment$Tag[]{FavoritePagerFragment$Tag.News, FavoritePagerFragment$Tag.Event, FavoritePagerFragment$Tag.Goods}) {
            if (tag.key.equals(tabIndex)) {
                currentTag = tag;

                break;
            }
        }

        if (currentTag != null) {
            switch (currentTag) {
                case News:
                    key = PrefsKey.NewFavoriteNews;
                    break;
                case Event:
                    key = PrefsKey.NewFavoriteEvent;
                    break;
                case Goods:
                    key = PrefsKey.NewFavoriteGoods;
                    break;
                default:
                    break;
            }

            if (key != null && PreferenceConfig.getBooleanPref(key)) {
                selectPagerTab();

                PreferenceConfig.setBooleanPref(key, false);

                HomeActivity.refreshFooter(getActivity());
            }
        }
    }

    private void selectPagerTab() {
        // Checks only the top back stack entry and uses its name as a fragment tag. With an empty
        // back stack, or when that fragment is not a FavoritePagerFragment, nothing happens;
        // otherwise the tab at this fragment's position is selected.
        int num = getFragmentManager().getBackStackEntryCount();

        if (num > 0) {
            FragmentManager fm = getFragmentManager();
            FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(num - 1);

            Fragment fragment = getFragmentManager().findFragmentByTag(backEntry.getName());
            if (fragment instanceof FavoritePagerFragment) {
                ((FavoritePagerFragment) fragment).selectTab(position, false);
            }
        }
    }

    protected void onArticleClick(Article article, int position) {

    }

    @Override
    protected boolean isTabIndexEmpty() {
        // Returns true whatever tabIndex holds.
        return true;
    }

    @Override
    protected void hideStatusViews() {
        // Hides the parent's status views as well as both layouts of this class.
        super.hideStatusViews();

        noNewsLayout.setVisibility(View.GONE);
        tutorialLayout.setVisibility(View.GONE);
    }

    /**
     * show no news layout
     */
    @Override
    protected void onEmptyState(boolean visible) {
        // All status views are hidden first, so when visible is true the no-news layout is the
        // only one left showing.
        hideStatusViews();

        noNewsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * show tutorial layout
     */
    private void showTutorial(boolean visible) {
        // As in onEmptyState, the other status views are hidden first, so these calls never show
        // the tutorial and the no-news layout together.
        hideStatusViews();

        tutorialLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected PageDispatcher.FragmentType getFragmentType() {
        // Every favorite tab returns the pager's fragment type rather than a per-tab type.
        return PageDispatcher.FragmentType.FRAGMENT_FAVORITE_PAGER;
    }

    @Override
    protected String getPageId() {
        return "AP0027";
    }

    @Override
    protected String getLogListName() {
        return "favoriteArticle";
    }
}
