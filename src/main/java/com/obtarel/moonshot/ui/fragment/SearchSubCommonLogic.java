/*
 * Holds state shared by the search result pages: the tab's search type from arguments and the
 * query last used for a request. It finds the pager fragment by tag through the activity's
 * FragmentManager to read the current query and keyword. saveState and the constructor carry
 * lastQuery across recreation.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.obtarel.moonshot.model.KeyWord;
import com.obtarel.moonshot.ui.PageDispatcher;

public class SearchSubCommonLogic {
    private String tabIndex;

    private String lastQuery;

    public SearchSubCommonLogic(Bundle bundleArg, Bundle bundleSave) {
        tabIndex = (bundleArg != null ? bundleArg.getString("tab_index") : null);
        lastQuery = (bundleSave != null ? bundleSave.getString(SearchSubCommonLogic$SaveKey.LastQuery.name()) : null);
    }

    public void saveState(Bundle outState) {
        outState.putString(SearchSubCommonLogic$SaveKey.LastQuery.name(), lastQuery);
    }

    public String getTabIndex() {
        return tabIndex;
    }

    /**
     * True when nothing has been requested yet (null) or when the pager's query differs; a missing
     * pager yields null, which also counts as changed.
     */
    public boolean isQueryChanged(FragmentActivity activity) {
        return lastQuery == null || !lastQuery.equals(findCurrentQuery(activity));
    }

    /**
     * Records the pager's current query as the last requested one and returns it; the result is
     * null when the pager is not found.
     */
    public String updateLastQuery(FragmentActivity activity) {
        lastQuery = findCurrentQuery(activity);
        return lastQuery;
    }

    private String findCurrentQuery(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // The cast requires the fragment under FRAGMENT_SEARCH_PAGER to be a SearchPagerFragment.
        SearchPagerFragment fragment = (SearchPagerFragment) fm.findFragmentByTag(PageDispatcher.FragmentType.FRAGMENT_SEARCH_PAGER.name());
        return fragment != null ? fragment.getQuery() : null;
    }

    public KeyWord findCurrentKeyWord(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        SearchPagerFragment fragment = (SearchPagerFragment) fm.findFragmentByTag(PageDispatcher.FragmentType.FRAGMENT_SEARCH_PAGER.name());
        return fragment != null ? fragment.getKeyWord() : null;
    }
}
