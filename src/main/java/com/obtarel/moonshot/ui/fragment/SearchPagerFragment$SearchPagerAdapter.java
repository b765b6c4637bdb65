/*
 * Supplies the search pager with a fragment class for each position and turns raw index entries
 * into tab titles.
 */
package com.obtarel.moonshot.ui.fragment;

import android.support.v4.app.FragmentManager;

class SearchPagerFragment$SearchPagerAdapter extends HomeArticleListFragment.HomeArticleListPagerAdapter {
    final SearchPagerFragment owner;

    public SearchPagerFragment$SearchPagerAdapter(SearchPagerFragment fragment, FragmentManager fm) {
        super(fragment, fm);
        owner = fragment;
    }

    @Override
    protected String getFragmentClassName(int position) {
        // The position is compared with a Tag ordinal: the Niconico tab uses the web view page,
        // and all other tabs use the list page.
        if (position == SearchPagerFragment$Tag.Niconico.ordinal()) {
            return SearchSubWebViewFragment.class.getName();
        }
        return SearchSubFragment.class.getName();
    }

    @Override
    protected String getTabKey(String raw) {
        // Returns the text after the first comma, so "<title>,news" gives "news"; an entry without
        // a comma is returned unchanged.
        String[] pair = raw.split(",");
        return pair.length > 1 ? pair[1] : raw;
    }
}
