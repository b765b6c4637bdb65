/*
 * Supplies the ranking variant of HomeArticleListFragment through its overridable hooks: its own
 * fragment cache, the Ranking tab mode, a custom pager adapter, and tab data loaded from the
 * popular-headers API. loadArticleList shows loading, and the response ($PopularHeadersResponseListener) builds "title,genreId"
 * tab entries. It then passes them to prependEmptyIndex, which adds one blank entry at the end.
 * The pager adapter turns that last entry into a RankingGoFragment page and every earlier one into
 * a RankingSubFragment.
 */
package com.obtarel.moonshot.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;

import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 人気作品Fragment<br/>
 * 
 */
public class RankingFragment extends HomeArticleListFragment {

    /**
     * Static, so cached pages outlive a single fragment instance and are kept apart from the cache
     * of any other subclass.
     */
    public static HashMap<Integer, Fragment> fragmentCache2 = new HashMap<Integer, Fragment>();

    @Override
    protected HashMap<Integer, Fragment> getFragmentCache() {
        return fragmentCache2;
    }

    @Override
    protected void initViews() {
        slidingTabLayout.setMode(HomeArticleSlidingTabLayout.Mode.Ranking);
    }

    @Override
    protected HomeArticleListPagerAdapter createPagerAdapter() {
        return new RankingFragment$RankingPagerAdapter(this, getFragmentManager());
    }

    @Override
    protected void loadArticleList() {
        setLoadingVisible(true);
        APIRequestManager.getUserPopularHeaders(new RankingFragment$PopularHeadersResponseListener(this), new RankingFragment$PopularHeadersErrorListener(this), this);
    }

    @Override
    public void setUpOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_activity_home_list, menu);
        ActionBar actionbar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionbar.setTitle(getString(R.string.ac_title_ranking));
        actionbar.setDisplayShowTitleEnabled(true);
        HomeActivity.updateActionBar(getActivity(), false);
    }

    @Override
    protected void prependEmptyIndex(ArrayList<String> indexList) {
        // Despite the method name, add places the blank entry last; RankingPagerAdapter relies on
        // the last position being this extra page.
        indexList.add("");
        updateIndexList(indexList);
    }

    @Override
    protected int getInitialTabPosition() {
        return 0;
    }

    @Override
    protected PageDispatcher.FragmentType getFragmentType() {
        return PageDispatcher.FragmentType.FRAGMENT_RANKING;
    }

    @Override
    protected String getPageId() {
        return "AP0062";
    }

}
