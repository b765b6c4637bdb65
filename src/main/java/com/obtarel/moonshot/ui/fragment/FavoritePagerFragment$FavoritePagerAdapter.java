/*
 * Pager adapter for the favourites tabs. Every position becomes a FavoriteSubFragment, tab keys
 * are taken from the "label,key" strings, and a tab's new-content flag comes from a boolean
 * preference chosen by its Tag.
 */
package com.obtarel.moonshot.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.PrefsKey;

class FavoritePagerFragment$FavoritePagerAdapter extends HomeArticleListFragment.HomeArticleListPagerAdapter {
        /**
         * Constructor.<br>
         * 
         * @param favoritePagerFragment fragment of class
         * @param fragmentManager fragmentManager
         */
        public FavoritePagerFragment$FavoritePagerAdapter(FavoritePagerFragment favoritePagerFragment,
                                    FragmentManager fragmentManager) {
            super(favoritePagerFragment, fragmentManager);
            fragment = favoritePagerFragment;
        }

        @Override
        protected String getFragmentClassName(int position) {
            return FavoriteSubFragment.class.getName();
        }

        @Override
        protected String getTabKey(String tabInfo) {
            // Returns the second comma-separated field, so "Label,goods" gives "goods"; a string
            // with no comma is returned whole.
            String[] split = tabInfo.split(",");
            if (split.length > 1) {
                return split[1];
            } else {
                return tabInfo;
            }
        }

        @Override
        public boolean hasNewContent(int position) {
            // Positions map to Tag ordinals, matching the order in which loadArticleList builds
            // the tabs; any position outside 0 to 2 reports no new content.
            if (position < 0 || FavoritePagerFragment$Tag.values().length <= position) {
                return false;
            }

            FavoritePagerFragment$Tag tag = FavoritePagerFragment$Tag.values()[position];

            PrefsKey New = null;
            switch (tag) {
                case News:
                    New = PrefsKey.NewFavoriteNews;
                    break;
                case Event:
                    New = PrefsKey.NewFavoriteEvent;
                    break;
                case Goods:
                    New = PrefsKey.NewFavoriteGoods;
                    break;
            }
            // Reached only for a Tag with no preference key; every current Tag has one.
            if (New == null) {
                return false;
            }

            return PreferenceConfig.getBooleanPref(New);
        }

        final FavoritePagerFragment fragment;
    }
