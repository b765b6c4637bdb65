/*
 * Runs a tabbed search screen in which a search box in the action bar holds the query and a pager
 * shows one result page per category in SearchPagerFragment$Tag. The query comes from arguments or
 * saved state in onCreate, is pushed into the SuggestSearchView once the options menu builds it,
 * and is read back by the result pages through getQuery. When no query is given, a keyword list is
 * shown in a container above the pager. Submitting a query saves it to history, refreshes every
 * page and pops that keyword list.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.obtarel.moonshot.action.PointAction;
import com.obtarel.moonshot.action.PointAction.ActivityType;
import com.obtarel.moonshot.base.ui.KeyboardDetectorRelativeLayout;
import com.obtarel.moonshot.base.ui.KeyboardDetectorRelativeLayout.IKeyboardChanged;
import com.obtarel.moonshot.db.dao.SearchHistoryDao;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.SearchArticleLog;
import com.obtarel.moonshot.model.KeyWord;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.widget.SuggestSearchView;
import com.obtarel.moonshot.ui.widget.SuggestSearchView$SuggestSearchViewListener;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchPagerFragment extends HomeArticleListFragment implements SuggestSearchView$SuggestSearchViewListener {

    /**
     * Static page cache that SearchSubFragment also returns from its getFragmentCache, so the
     * pager and its pages share one map that lives as long as the class does.
     */
    public static HashMap<Integer, Fragment> fragmentCache3;

    /**
     * Created only in addSearchMenuItem, so it is null until the options menu is set up; every use
     * below checks for null first.
     */
    private SuggestSearchView searchView;

    static {
        fragmentCache3 = new HashMap<Integer, Fragment>();
    }

    /**
     * Read only from arguments in onCreate; unlike query, it is never written to saved state.
     */
    private KeyWord keyWord = null;

    /**
     * Last known search text; getQuery refreshes it from the search box only when the box holds
     * non-empty text, so an empty box never clears it.
     */
    private String query = null;

    /**
     * Used in onCreateView to hide the home footer while the soft keyboard is up.
     */
    KeyboardDetectorRelativeLayout keyboardDetector;

    @Override
    protected HashMap<Integer, Fragment> getFragmentCache() {
        return fragmentCache3;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_list;
    }

    @Override
    protected void initViews() {
        slidingTabLayout.setMode(HomeArticleSlidingTabLayout.Mode.Ranking);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh start clears the conditions confirmed in SearchConditionFragment, so event
        // filters from an earlier search are not reused; a restore keeps them.
        if (savedInstanceState == null) {
            SearchConditionFragment.resetConfirmedData();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            query = bundle.getString(PageDispatcher.BundleKey.SEARCH_KEYWORD.name());
            keyWord = bundle.getParcelable(PageDispatcher.BundleKey.SEARCH_KEYWORD_OBJECT.name());
        }
        // The saved query replaces the one from arguments, so text typed before recreation wins
        // over the text the screen was opened with; the class loader is set before reading the
        // bundle.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            query = savedInstanceState.getString(SearchPagerFragment$SaveKey.Query.name());
        }
        // Runs after query and keyWord have been assigned.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Without a query, show the keyword list
        if (savedInstanceState == null && query == null) {
            PageDispatcher.showFragmentInContainer(getActivity(), R.id.keyword_container, PageDispatcher.FragmentType.FRAGMENT_ARTICLE_SEARCH_KEYWORDS, null, false);
        }

        // A keyword object means the search came from a recommendation ("recommend", logged as
        // "recommend_list"); otherwise "tag" is logged. The category falls back to "news" when the
        // pager is not yet available and getSearchTypeKey returns null.
        String source = keyWord == null ? "tag" : "recommend";
        KPI.getInstance().addLog(new SearchArticleLog(resolveLogSource(source), resolveLogCategory(getSearchTypeKey()), query));
        keyboardDetector.addKeyboardListener(new KeyboardDetectorRelativeLayout.IKeyboardChanged() {
            @Override
            public void onKeyboardShown() {
                HomeActivity.setFooterVisible(getActivity(), false);
            }

            @Override
            public void onKeyboardHidden() {
                HomeActivity.setFooterVisible(getActivity(), true);
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses getQuery rather than the field so text typed in the box but never submitted is
        // saved as well.
        outState.putString(SearchPagerFragment$SaveKey.Query.name(), getQuery());
        super.onSaveInstanceState(outState);
    }

    public KeyWord getKeyWord() {
        return keyWord;
    }

    /**
     * Returns the box text when it is non-empty and caches it in query; otherwise returns the
     * stored value, which may be null.
     */
    public String getQuery() {
        if (searchView != null && !TextUtils.isEmpty(searchView.getQuery().toString())) {
            query = searchView.getQuery().toString();
        }
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
        if (searchView != null) {
            // Passes true as the second argument, unlike setUpOptionsMenu and onStart, which pass
            // false when they only restore the text.
            searchView.setQuery(this.query, true);
        }
    }

    @Override
    protected HomeArticleListFragment.HomeArticleListPagerAdapter createPagerAdapter() {
        return new SearchPagerFragment$SearchPagerAdapter(this, getFragmentManager());
    }

    @Override
    protected void loadArticleList() {
        // Titles are built 100 ms later on this thread's looper; the isAdded check drops the work
        // if the fragment was detached meanwhile, since getString needs an attached fragment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SearchPagerFragment.this.isAdded()) {
                    return;
                }
                ArrayList<String> titles = new ArrayList<String>();

                for (SearchPagerFragment$Tag tag : SearchPagerFragment$Tag.values()) {
                    // Each entry has the form "<localized title>,<searchType>", for example
                    // "<title>,news"; SearchPagerAdapter.getPageTitle splits it on the comma.
                    titles.add(getString(tag.titleRes) + "," + tag.searchType);
                }
                // The override below passes the list straight to updateIndexList and adds no empty
                // entry.
                prependEmptyIndex(titles);
            }
        }, 100/*ms*/);
    }

    @Override
    public void setUpOptionsMenu(Menu menu, MenuInflater inflater) {
        // Builds the search box, hides the action bar title and the app header, then restores the
        // stored query into the box without submitting it.
        addSearchMenuItem(menu);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        HomeActivity.updateActionBar(getActivity(), false);
        if (searchView != null) {
            searchView.setQuery(query, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the query text each time the fragment starts and clears focus so the box does
        // not keep focus.
        if (searchView != null) {
            searchView.setQuery(query, false);
            searchView.clearFocus();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button finishes the whole activity; the event is still passed on to super.
            case android.R.id.home:
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void prependEmptyIndex(ArrayList<String> titles) {
        updateIndexList(titles);
    }

    /**
     * Maps the SEARCH_TYPE argument to the Tag with an equal searchType and returns its ordinal,
     * for example "goods" gives 2. A missing or unknown type gives 0, the News tab.
     */
    @Override
    protected int getInitialTabPosition() {
        int initIndex = 0;
        // Get initial tab name from arguments given
        String searchCategory = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            searchCategory = getArguments().getString(PageDispatcher.BundleKey.SEARCH_TYPE.name());
        }
        if (searchCategory != null) {
            for (SearchPagerFragment$Tag tag : SearchPagerFragment$Tag.values()) {
                if (tag.searchType.equals(searchCategory)) {
                    initIndex = tag.ordinal();
                    break;
                }
            }
        }
        return initIndex;
    }

    protected PageDispatcher.FragmentType getSubFragmentType() {
        return PageDispatcher.FragmentType.FRAGMENT_SEARCH_SUB;
    }

    /**
     * Left empty, so this screen shows no tutorial.
     */
    @Override
    protected void showTutorialDelayed() {
    }

    @Override
    protected String getPageId() {
        // The pager position is used as a Tag ordinal, so pager order must match Tag order;
        // returns null before the pager exists.
        return viewPager != null ? SearchPagerFragment$Tag.values()[viewPager.getCurrentItem()].pageCode : null;
    }

    private String getSearchTypeKey() {
        return viewPager != null ? SearchPagerFragment$Tag.values()[viewPager.getCurrentItem()].searchType : null;
    }

    private void addSearchMenuItem(Menu menu) {
        // The item is always shown as an action; registering this as listener routes submissions
        // to onQuerySubmit.
        MenuItem item = menu.add(getString(R.string.menu_label_search));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchView = new SuggestSearchView(getActivity());
        item.setActionView(searchView);
        searchView.configure(getString(R.string.search_query_hint));
        searchView.setSuggestSearchViewListener(this);
    }

    @Override
    public boolean onQuerySubmit(String query) {
        SearchHistoryDao.getInstance().saveQuery(query);
        refreshPages();

        if (getFragmentManager().findFragmentByTag(PageDispatcher.FragmentType.FRAGMENT_ARTICLE_SEARCH_KEYWORDS.name()) != null) {
            getFragmentManager().popBackStackImmediate(PageDispatcher.FragmentType.FRAGMENT_ARTICLE_SEARCH_KEYWORDS.name(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            KPI.getInstance().addLog(new SearchArticleLog(resolveLogSource("manual"), resolveLogCategory(getSearchTypeKey()), query));
        }
        PointAction.reportActivity(PointAction.ActivityType.SEARCH, this);
        return true;
    }

    /**
     * Maps "tag" to "tag", "recommend" to "recommend_list", and anything else, including null, to
     * "manual".
     */
    private String resolveLogSource(String source) {
        String logSource = "manual";
        if ("tag".equals(source)) {
            logSource = "tag";
        } else if ("recommend".equals(source)) {
            logSource = "recommend_list";
        }
        return logSource;
    }

    /**
     * Known categories pass through unchanged; any other value, including null, becomes "news".
     * For example, "goods" stays "goods" and null gives "news".
     */
    private String resolveLogCategory(String category) {
        String logCategory = "news";
        if ("news".equals(category)) {
            logCategory = "news";
        } else if ("event".equals(category)) {
            logCategory = "event";
        } else if ("goods".equals(category)) {
            logCategory = "goods";
        } else if ("comic".equals(category)) {
            logCategory = "comic";
        } else if ("niconico".equals(category)) {
            logCategory = "niconico";
        }
        return logCategory;
    }
}
