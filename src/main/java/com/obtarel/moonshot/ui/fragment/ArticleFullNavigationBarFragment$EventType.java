/*
 * Events the navigation bar reports to its interaction listener, either through fireEvent or
 * directly.
 */
package com.obtarel.moonshot.ui.fragment;

public enum ArticleFullNavigationBarFragment$EventType {

    OnBackPressed,
    OnReloadPressed,
    OnForwardPressed,
    OnShowTweetsPressed,
    OnInitialSettings;
}
