/*
 * Favourite list tabs in display order. Each has a label string resource and the key that follows
 * the comma in its tab string, and each ordinal is also its tab position in hasNewContent.
 */
package com.obtarel.moonshot.ui.fragment;

import com.hackadoll.R;

public enum FavoritePagerFragment$Tag {
        News(R.string.favorite_list_tab_label_news, "news"),
        Event(R.string.favorite_list_tab_label_event, "event"),
        Goods(R.string.favorite_list_tab_label_goods, "goods");
        public final int labelResId;
        public final String key;

        FavoritePagerFragment$Tag(int labelResId, String key) {
            this.labelResId = labelResId;
            this.key = key;
        }
    }
