/*
 * Reload button handler that fires OnReloadPressed through fireEvent, so the press is reported
 * only while the bar is at least half opaque.
 */
package com.obtarel.moonshot.ui.fragment;

import android.view.View;

class ArticleFullNavigationBarFragment$ReloadClickListener implements android.view.View.OnClickListener {
    ArticleFullNavigationBarFragment$ReloadClickListener(ArticleFullNavigationBarFragment fragment) {
        articleFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        articleFragment.fireEvent(ArticleFullNavigationBarFragment$EventType.OnReloadPressed);
    }

    final ArticleFullNavigationBarFragment articleFragment;
}
