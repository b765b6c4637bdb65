package com.obtarel.moonshot.ui.fragment;

import android.support.v4.app.FragmentManager;

/**
 * Chooses the page class by position and extracts the genre id from a tab entry. For example,
 * "Weekly,7" gives "7", and the trailing blank entry "" has no comma, so it is returned as it is.
 */
class RankingFragment$RankingPagerAdapter extends HomeArticleListFragment.HomeArticleListPagerAdapter {
     final RankingFragment fragment;

    public RankingFragment$RankingPagerAdapter(RankingFragment fragment, FragmentManager fm) {
        super(fragment, fm);
         this.fragment = fragment;
    }

    @Override
    protected String getFragmentClassName(int pos) {
        // Only the last position, which holds the blank entry added by prependEmptyIndex, becomes
        // RankingGoFragment.
        return pos != fragment.pagerAdapter.getCount() - 1 ? RankingSubFragment.class.getName()
                : RankingGoFragment.class.getName();
    }

    @Override
    protected String getTabKey(String item) {
        String[] array = item.split(",");
        return array.length > 1 ? array[array.length - 1] : item;
    }
}
