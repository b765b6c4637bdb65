/*
 * Holds the saved-state key under which SearchSubCommonLogic stores its last requested query.
 */
package com.obtarel.moonshot.ui.fragment;

enum SearchSubCommonLogic$SaveKey {
        LastQuery
    }
