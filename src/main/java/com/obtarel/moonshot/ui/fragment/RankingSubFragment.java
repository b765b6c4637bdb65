package com.obtarel.moonshot.ui.fragment;

import android.support.v4.app.Fragment;

import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.ChooseArticleFromRankingLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter;
import com.obtarel.moonshot.ui.adapter.RankingAdapter;

import java.util.HashMap;

/**
 * One ranking tab: the popular articles of the genre whose id is the page's tab index, in rank
 * order. Pulling down loads them again.
 */
public class RankingSubFragment extends HomeArticleSubListFragment {

    @Override
    protected HashMap<Integer, Fragment> getFragmentCache() {
        return RankingFragment.fragmentCache2;
    }

    @Override
    protected AbstractListItemBasicAdapter createAdapter() {
        return new RankingAdapter(getActivity());
    }

    @Override
    protected void requestPage() {
        refreshData();
        showLoading(true);
    }

    @Override
    protected void refreshData() {
        if (loadIndexList != null) {
            loadIndexList.clear();
        }
        // An empty article type ranks articles of every type. The genre is the tab's own argument:
        // nextToken may come from a saved page state of another tab.
        APIRequestManager.getPopularArticles("", getArguments().getString("tab_index"), firstPageListener, firstPageErrorListener, this);
        loading = true;
    }

    @Override
    protected void logArticleChoice(Article article, int listIndex) {
        KPI.getInstance().addLog(new ChooseArticleFromRankingLog(article.getArticleId(), article.getType(),
                listIndex, article.getArticleSize()));
    }

    @Override
    protected String getPageId() {
        return "AP0062";
    }

    @Override
    protected String getLogListName() {
        return "rankingArticle";
    }

    @Override
    protected PageDispatcher.FragmentType getFragmentType() {
        return PageDispatcher.FragmentType.FRAGMENT_RANKING;
    }
}
