/*
 * Lists the search tabs in pager order, with the ordinal as the tab position. searchType is sent
 * to the API and the logs, and pageCode is returned by SearchPagerFragment.getPageId for the
 * current tab.
 */
package com.obtarel.moonshot.ui.fragment;

import com.hackadoll.R;

enum SearchPagerFragment$Tag {
        News(R.string.search_category_article, "news", "AP0005", "PAGE_SEARCH_RESULT_LIST_NEWS"),
        Event(R.string.search_category_event, "event", "AP0066", "PAGE_SEARCH_RESULT_EVENT"),
        Goods(R.string.search_category_goods, "goods", "AP0006", "PAGE_SEARCH_RESULT_LIST_GOODS"),
        Niconico(R.string.search_category_niconico, "niconico", "AP0007", "PAGE_SEARCH_RESULT_NICONICO");

        public final int titleRes;
        public final String searchType;
        public final String pageCode;
        public final String logPageName;

        SearchPagerFragment$Tag(int titleRes, String searchType, String pageCode, String logPageName) {
            this.titleRes = titleRes;
            this.searchType = searchType;
            this.pageCode = pageCode;
            this.logPageName = logPageName;
        }
    }
