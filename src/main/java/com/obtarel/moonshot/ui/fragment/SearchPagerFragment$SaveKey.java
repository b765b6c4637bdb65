/*
 * Names the saved-state key for the search query; the key is the constant's name().
 */
package com.obtarel.moonshot.ui.fragment;

enum SearchPagerFragment$SaveKey {
    Query
}
