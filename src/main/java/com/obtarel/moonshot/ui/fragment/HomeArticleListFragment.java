/*
 * Shows a tab strip over a pager of article sub-lists, one tab per index key from the server, with
 * an empty key prepended so tab 0 is the general page. onCreateView either restores the index
 * list, tab and flags from the saved bundle or fetches the keys, and updateIndexList hands them to
 * HomeArticleListPagerAdapter. The adapter reaches live pages only through the static
 * fragmentCache, keyed by pager position, to reload, scroll, refresh or remove them. onPause
 * stamps the time and whether a page was still loading, and onResume uses both to decide whether
 * to refresh. After the first page is selected, a delayed check may open one comic tutorial.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.PrefsKey;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.ui.widget.NonSlidingViewPager;
import com.obtarel.moonshot.common.util.PeriodUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.model.PublishedIndexesResponse;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.AbstractActionBarHideActivity;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.HomeListAdapter;
import com.obtarel.moonshot.ui.interfaces.MoveWithActionBar;
import com.obtarel.moonshot.ui.interfaces.TopScrollable;
import com.obtarel.moonshot.ui.menu.MenuData;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class HomeArticleListFragment extends BaseFragment implements MoveWithActionBar, TopScrollable {
    /**
     * Set in onPause from shouldRefresh and read once in onResume, forcing a refresh even when
     * fewer than 30 minutes have passed.
     */
    private boolean needsReload = false;
    /**
     * Set by markResetGameImpressionList and kept across recreation; onStart clears the shared
     * HomeListAdapter impression list once, then drops the flag.
     */
    private boolean resetGameImpressionList = false;

    /**
     * Saved in the bundle, so the tutorial check in onFragmentSelected runs at most once per
     * screen, even after recreation.
     */
    private boolean subListFirstLoadComplete = false;

    @InjectView(R.id.loading_layout) View loadingLayout;
    @InjectView(R.id.offline_layout) View offlineLayout;
    @InjectView(R.id.btn_reload) View reloadButton;

    @InjectView(R.id.sliding_tabs) HomeArticleSlidingTabLayout slidingTabLayout;
    @InjectView(R.id.viewPager) NonSlidingViewPager viewPager;

    /**
     * Static, so it is shared by every instance and by subclasses that do not override
     * getFragmentCache; the adapter reads it by pager position.
     */
    public static HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
    protected HomeArticleListPagerAdapter pagerAdapter;
    /**
     * The start tab, from preferences or the saved bundle; it does not follow user swipes, and
     * updateIndexList moves the pager back to it.
     */
    private int tabPosition;
    /**
     * Static and shared; true from onStart until onPause, and read by the delayed tutorial check.
     */
    protected static boolean isActive = false;

    /**
     * Subclasses may return a map of their own so their pages stay apart from this shared one.
     */
    protected HashMap<Integer, Fragment> getFragmentCache() {
        return fragmentCache;
    }

    /**
     * Each constant's name() is the bundle key, so renaming one leaves an older saved value
     * unread.
     */
    enum SaveKey {
        ResetGameImpressionListFrag,
        GameImpressionList,
        IndexList,
        TabPosition,
        SubListFirstLoadComplete
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected int getLayoutResId() {
        return R.layout.fragment_article_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(getLayoutResId(), container, false);

        ButterKnife.inject(this, view);
        // Called before anything loads, so neither the loading nor the offline layout shows at
        // first.
        showContent();
        initViews();

        ArrayList<String> indexList = null;
        // Default for a fresh start; a saved bundle overrides it below.
        tabPosition = getInitialTabPosition();
        if(savedInstanceState != null) {
            // Lets the bundle unmarshal the app's parcelable impression objects.
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            resetGameImpressionList = savedInstanceState.getBoolean(SaveKey.ResetGameImpressionListFrag.name(), false);
            indexList = savedInstanceState.getStringArrayList(SaveKey.IndexList.name());
            // Falls back to 0, the empty-key tab, if the key is absent.
            tabPosition = savedInstanceState.getInt(SaveKey.TabPosition.name());
            subListFirstLoadComplete = savedInstanceState.getBoolean(SaveKey.SubListFirstLoadComplete.name());

            ArrayList gameImpressions = savedInstanceState.getParcelableArrayList(SaveKey.GameImpressionList.name());
            if(gameImpressions != null) {
                // The static impression list is only replaced when one was saved.
                HomeListAdapter.setGameImpressionList(gameImpressions);
            }
        }

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the offline layout fetches the index keys again.
                loadArticleList();
            }
        });

        // The new adapter holds an empty list, so the pager shows no pages until updateIndexList
        // runs.
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setCustomTabView(R.layout.layout_article_sliding_tab_layout, R.id.sliding_tab_text);
        slidingTabLayout.setViewPager(viewPager, tabPosition);
        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // NOP
            }

            @Override
            public void onPageSelected(int position) {
                // NOP
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only once the pager has settled does the current page start loading and the
                // action bar, which scrolling may have hidden, come back.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    pagerAdapter.onPageScrollIdle();
                    if (getActivity() instanceof AbstractActionBarHideActivity) {
                        ((AbstractActionBarHideActivity) getActivity()).setActionBarVisible(true);
                    }
                }
            }
        });

        // A restored list rebuilds the tabs with no network call; otherwise the keys are fetched.
        if(indexList != null) {
            updateIndexList(indexList);
        } else {
            loadArticleList();
        }

        return view;
    }

    protected String getPageId() {
        return "AP0001";
    }

    protected void initViews() {
    }

    protected int getInitialTabPosition() {
        // Tab 0 is the empty-key page and tab 1 the first server key; unequal current and last
        // index prefs open tab 1.
        if(PreferenceConfig.getStringPref(PrefsKey.CurrentHomeArticleIndex)
                .equals(PreferenceConfig.getStringPref(PrefsKey.LastHomeArticleIndex))) {
            return 0;
        } else {
            return 1;
        }
    }

    protected HomeArticleListPagerAdapter createPagerAdapter() {
        return new HomeArticleListPagerAdapter(this, getFragmentManager());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The impression list is static, so it is carried through the bundle to outlive process
        // death.
        outState.putParcelableArrayList(SaveKey.GameImpressionList.name(), HomeListAdapter.getGameImpressionList());
        outState.putBoolean(SaveKey.ResetGameImpressionListFrag.name(), resetGameImpressionList);
        outState.putStringArrayList(SaveKey.IndexList.name(), pagerAdapter.getIndexList());
        // The pager's current item is saved, not tabPosition, so recreation reopens the tab the
        // user was on.
        outState.putInt(SaveKey.TabPosition.name(), viewPager.getCurrentItem());
        outState.putBoolean(SaveKey.SubListFirstLoadComplete.name(), subListFirstLoadComplete);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setUpOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setUpOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items added by other fragments from piling up with this menu.
        menu.clear();
        inflater.inflate(R.menu.menu_activity_home_list, menu);

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        // With SHOW_HOME as both value and mask, only that flag is turned on and the other display
        // options stay as they were.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setDisplayShowTitleEnabled(false);
        HomeActivity.updateActionBar(getActivity(), true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The search screen opens with no word, on its top keywords; handled here, the tap
            // reaches no other list that the activity holds.
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_SEARCH, null);
            // Logged with this screen's page id and the search tab's screen code.
            KPI.getInstance().addLog(new PushButtonLog(getPageId(), null, null, MenuData.ScreenTab.SCREEN_TAB_SEARCH.screenCode));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // One-shot: the reset happens on this start only.
        if (resetGameImpressionList) {
            HomeListAdapter.resetGameImpressionList();
            resetGameImpressionList = false;
        }
        if (pagerAdapter != null) {
            pagerAdapter.onStart();
        }
        // Cleared again in onPause.
        isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The cached pages leave the fragment manager before this fragment goes.
        if (pagerAdapter != null) {
            pagerAdapter.onDestroy();
        }
        super.onDestroy();
    }

    protected PageDispatcher.FragmentType getFragmentType() {
        return PageDispatcher.FragmentType.FRAGMENT_TYPE_HOME_LIST;
    }

    @Override
    public void onResume() {
        super.onResume();
        KPI.getInstance().addLog(new PageViewLog(getPageId(), null));

        // The flag is cleared first so the rebuild happens once; the back stack is popped and
        // PageDispatcher shows a new home list fragment in place of this one.
        if (PreferenceConfig.isPushIndexListRefreshRequired()) {
            PreferenceConfig.setPushIndexListRefreshRequired(false);
            getFragmentManager().popBackStack();
            PageDispatcher.showFragment(getActivity(), getFragmentType(), null);
        } else if (30L <= new Duration(PreferenceConfig.getArticleListRefreshDate(), new DateTime()).getStandardMinutes() || needsReload) {
            // With no keys yet the whole list is fetched; otherwise the live pages are asked to
            // refresh.
            if(pagerAdapter == null || pagerAdapter.getIndexList() == null || pagerAdapter.getIndexList().size() == 0) {
                loadArticleList();
            } else {
                pagerAdapter.refresh();
            }
            needsReload = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        // Drops queued Volley requests tagged with this fragment, so no response arrives while
        // paused.
        RequestManager.getQueue().cancelAll(this);
        // Remembers whether the spinner or any page's loading view was showing, so onResume
        // retries it.
        needsReload = shouldRefresh();
        // The 30-minute window is measured from this pause.
        PreferenceConfig.setArticleListRefreshDate(new DateTime());
    }

    protected void loadArticleList() {
        setLoadingVisible(true);
        APIRequestManager.getPublishedIndexes(
                new Response.Listener<PublishedIndexesResponse>() {
                    @Override
                    public void onResponse(PublishedIndexesResponse response) {
                        handleIndexes(response);
                    }

                    public void handleIndexes(PublishedIndexesResponse response) {
                        // The server's keys; prependEmptyIndex puts the empty general key in
                        // front.
                        ArrayList<String> indexes = response.getIndexes();

                        setLoadingVisible(false);
                        prependEmptyIndex(indexes);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows the offline layout, whose button retries.
                        setOfflineVisible(true);
                    }
                }, this);
    }

    /**
     * Index 1 of the local list is the newest server key, since index 0 is the prepended empty
     * key. Example: local ["", "A", "B"] and server ["C", "A"] compare "A" with "C", differ, and a
     * post 1 ms later selects the home tab on the HomeActivity host; lists shorter than 2 local or
     * 1 server entry are skipped.
     */
    public void selectHomeTabIfChanged(ArrayList<String> index) {
        if (pagerAdapter.getIndexList().size() >= 2 && index.size() >= 1) {
            String latestLocal = pagerAdapter.getIndexList().get(1);
            String latestServer = index.get(0);

            if (latestLocal != null && latestServer != null && !latestLocal.equals(latestServer)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((HomeActivity) getActivity()).selectTab(MenuData.ScreenTab.SCREEN_TAB_HOME);
                    }
                }, 1);
            }
        }
    }

    /**
     * The caller's list is changed in place, so its positions all shift by one.
     */
    protected void prependEmptyIndex(ArrayList<String> indexList) {
        indexList.add(0, "");  // the first page has an empty index
        updateIndexList(indexList);
    }

    protected void updateIndexList(ArrayList<String> indexList) {
        // Other tabs get a new adapter, so that no new page starts from the state that the old
        // adapter saved for another tab at its position.
        if (!indexList.equals(pagerAdapter.getIndexList())) {
            pagerAdapter = createPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
        }
        // Set before the list so getItem already knows which page is initial when the pager asks
        // for pages.
        pagerAdapter.initialPosition = tabPosition;
        pagerAdapter.setIndexList(indexList);
        // Since getItemPosition returns POSITION_NONE, this rebuilds every page.
        pagerAdapter.notifyDataSetChanged();
        // The tab strip is rebound so its tabs match the new titles, then the pager goes to
        // tabPosition.
        slidingTabLayout.setViewPager(viewPager, tabPosition);
        viewPager.setCurrentItem(tabPosition);
    }

    public void markResetGameImpressionList() {
        resetGameImpressionList = true;
    }

    public void showContent() {
        setLoadingVisible(false);
    }

    /**
     * True when the whole list is still loading or any cached sub-list shows its loading view.
     */
    private boolean shouldRefresh() {
        return loadingLayout.getVisibility() == View.VISIBLE ||
                (pagerAdapter != null && pagerAdapter.needsRefresh());
    }

    protected void setLoadingVisible(boolean visible) {
        // Loading and offline are exclusive: showing or hiding one always hides the other.
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        offlineLayout.setVisibility(View.GONE);
    }

    protected void setOfflineVisible(boolean visible) {
        offlineLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void onFragmentSelected(Fragment fragment) {
        // Only a selection report from the fragment at the pager's current position counts, and
        // only the first one.
        if(subListFirstLoadComplete == false && fragment == pagerAdapter.getFragment(viewPager.getCurrentItem())) {
            subListFirstLoadComplete = true;
            showTutorialDelayed();
        }
    }

    protected void showTutorialDelayed() {
        // Made on the calling thread, so the check below runs on that thread's looper after a
        // background sleep of 500 ms.
        final Handler handler = new Handler();
        // 500ms 待ってから判定し、ローディング中はチュートリアルを表示しない
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // ローディング中・オフライン表示中ではない & フラグメントが追加されている & HomeArticleListFragment がアクティブである
                        if (loadingLayout.getVisibility() != View.VISIBLE && offlineLayout.getVisibility() != View.VISIBLE &&
                                HomeArticleListFragment.this.isAdded() && isActive) {
                            // The first period check that passes decides: if its tutorial was
                            // already shown, nothing opens this time and later tutorials are not
                            // tried.
                            if (PeriodUtil.checkPeriodElapsed("comic_tutorial_home_list_first", 0, 0, false)) {
                                if (!PreferenceConfig.isShownComicTutorialHomeListFirst()) {
                                    showComicTutorial(ComicTutorialActivity.TutorialType.HOME_LIST_FIRST);
                                }
                            } else if (PeriodUtil.checkPeriodElapsed("comic_tutorial_ranking", 0, 1, false)) {
                                if (!PreferenceConfig.isShownComicTutorialRanking()) {
                                    // The footer number is stored before the tutorial opens.
                                    PreferenceConfig.setFooterNumber(HomeActivity.Footer.Ranking.ordinal());
                                    showComicTutorial(ComicTutorialActivity.TutorialType.RANKING);
                                }
                            } else if (PeriodUtil.checkPeriodElapsed("comic_tutorial_home_list_second", 0, 1, false)) {
                                if (!PreferenceConfig.isShownComicTutorialHomeListSecond()) {
                                    PreferenceConfig.setFooterNumber(HomeActivity.Footer.Favorite.ordinal());
                                    showComicTutorial(ComicTutorialActivity.TutorialType.HOME_LIST_SECOND);
                                }
                            } else if (PeriodUtil.checkPeriodElapsed("comic_tutorial_article_list_swipe", 0, 3, false)) {
                                if (!PreferenceConfig.isShownComicTutorialArticleListSwipe()) {
                                    showComicTutorial(ComicTutorialActivity.TutorialType.ARTICLE_LIST_SWIPE);
                                }
                            }
                        }
                    }
                });
            }
        });
        thread.start();
    }

    protected void showComicTutorial(ComicTutorialActivity.TutorialType tutorialType) {
        Bundle bundle = new Bundle();
        // The type goes by ordinal, so reordering TutorialType changes which tutorial a stored
        // number means.
        bundle.putInt(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name(), tutorialType.ordinal());
        PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_COMIC_TUTORIAL, bundle);
    }

    @Override
    public void onRefreshRequested() {
        // Passed to every cached page as onRefreshRequested.
        pagerAdapter.scrollToTop();
    }

    public void refreshPages() {
        pagerAdapter.refresh();
    }

    @Override
    public void onActionBarMoved(boolean isExpand, int actionBarHeight) {
        // Expanding slides the tabs back to 0 with deceleration; collapsing moves them up by the
        // action bar height with acceleration, both at factor 2.
        if(isExpand) {
            slidingTabLayout.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2f));
        } else {
            slidingTabLayout.animate()
                    .translationY(-actionBarHeight)
                    .setInterpolator(new AccelerateInterpolator(2f));
        }
        // Cached pages that implement MoveWithActionBar shift with the bar too.
        pagerAdapter.moveWithActionBar(isExpand, actionBarHeight);
    }

    public void selectTab(int tabPosition, boolean isAnimated) {
        // Moves the strip, which drives the bound pager, to the given tab.
        slidingTabLayout.selectTab(tabPosition, isAnimated);
    }

    /**
     * One page per entry of the index list. Each page is created from the class that
     * getFragmentClassName names, with the entry's key as "tab_index" and its position as
     * "position"; live pages are found through the owner's fragment cache, where they register
     * themselves. Subclasses choose the page class, the key of an entry and the "new" mark of a tab.
     */
    public static class HomeArticleListPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Gives the activity for instantiating pages and the shared cache for finding them.
         */
        private final HomeArticleListFragment owner;
        /**
         * Kept so onDestroy can remove pages from this same manager.
         */
        private final FragmentManager fragmentManager;
        /**
         * Empty at first, so getCount is 0 until setIndexList.
         */
        private ArrayList<String> indexList = new ArrayList<>();
        /** The page that starts loading as soon as its view is made. */
        int initialPosition;

        public HomeArticleListPagerAdapter(HomeArticleListFragment owner, FragmentManager fm) {
            super(fm);
            this.owner = owner;
            this.fragmentManager = fm;
        }

        public void setIndexList(ArrayList<String> indexList) {
            // The list is held as given, so later changes by the caller show in the count and
            // titles.
            this.indexList = indexList;
        }

        public ArrayList<String> getIndexList() {
            return indexList;
        }

        protected String getFragmentClassName(int position) {
            return HomeArticleSubListFragment.class.getName();
        }

        protected String getTabKey(String item) {
            return item;
        }

        public boolean hasNewContent(int position) {
            return false;
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return indexList == null ? 0 : indexList.size();
        }

        /** Pages are made again whenever the index list is replaced. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The raw key, not getTabKey's result, is the tab title, so tab 0's title is empty.
            return indexList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString("tab_index", getTabKey(indexList.get(position)));
            args.putInt("position", position);
            // Made by reflection from the class name with the arguments above.
            Fragment fragment = Fragment.instantiate(owner.getActivity(), getFragmentClassName(position), args);
            // Only the page at initialPosition gets showOfflineLayout(true), before it is
            // attached.
            if (position == initialPosition && fragment instanceof HomeArticleSubListFragmentInterface) {
                ((HomeArticleSubListFragmentInterface) fragment).showOfflineLayout(true);
            }
            return fragment;
        }

        public Fragment getFragment(int position) {
            // Null when no page has been stored for that position.
            return owner.getFragmentCache().get(position);
        }

        /**
         * A new list each call, holding only cached fragments that are sub-list pages.
         */
        private ArrayList<HomeArticleSubListFragmentInterface> getPages() {
            ArrayList<HomeArticleSubListFragmentInterface> pages = new ArrayList<>();
            for (Fragment fragment : owner.getFragmentCache().values()) {
                if (fragment instanceof HomeArticleSubListFragmentInterface) {
                    pages.add((HomeArticleSubListFragmentInterface) fragment);
                }
            }
            return pages;
        }

        /** The page the pager settled on loads its first page if it has not yet. */
        public void onPageScrollIdle() {
            // A missing or other kind of fragment fails the instanceof check, so nothing happens.
            Fragment fragment = getFragment(owner.viewPager.getCurrentItem());
            if (fragment instanceof HomeArticleSubListFragmentInterface) {
                ((HomeArticleSubListFragmentInterface) fragment).loadMore();
            }
        }

        public void onStart() {
            // Each live page reloads when the owner starts.
            for (HomeArticleSubListFragmentInterface page : getPages()) {
                page.reload();
            }
        }

        /** Removes the pages, which were added to the owner's fragment manager. */
        public void onDestroy() {
            // A destroyed manager can no longer begin a transaction, so nothing is removed.
            if (fragmentManager.isDestroyed()) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : owner.getFragmentCache().values()) {
                // The static cache may hold pages of another manager; only this one's are removed.
                if (fragment.getFragmentManager() == fragmentManager) {
                    transaction.remove(fragment);
                }
            }
            // onDestroy can come after state is saved, where a plain commit would throw.
            transaction.commitAllowingStateLoss();
        }

        /** Requests the first page of every page again. */
        public void refresh() {
            for (HomeArticleSubListFragmentInterface page : getPages()) {
                page.scrollToTop();
            }
        }

        public boolean needsRefresh() {
            // Only HomeArticleSubListFragment pages are checked here, not every interface
            // implementer.
            for (Fragment fragment : owner.getFragmentCache().values()) {
                if (fragment instanceof HomeArticleSubListFragment && ((HomeArticleSubListFragment) fragment).isLoadingShown()) {
                    return true;
                }
            }
            return false;
        }

        /** Scrolls every page back to its top. */
        public void scrollToTop() {
            for (HomeArticleSubListFragmentInterface page : getPages()) {
                page.onRefreshRequested();
            }
        }

        public void moveWithActionBar(boolean isExpand, int actionBarHeight) {
            for (Fragment fragment : owner.getFragmentCache().values()) {
                // Fragments without the interface are skipped.
                if (fragment instanceof MoveWithActionBar) {
                    ((MoveWithActionBar) fragment).onActionBarMoved(isExpand, actionBarHeight);
                }
            }
        }
    }
}
