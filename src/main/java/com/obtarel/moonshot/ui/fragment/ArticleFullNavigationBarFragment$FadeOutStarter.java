/*
 * Runs on the UI thread when scrolling starts and starts the fade-out animator unless it is
 * missing or already running, so repeated scroll starts do not restart it.
 */
package com.obtarel.moonshot.ui.fragment;

class ArticleFullNavigationBarFragment$FadeOutStarter implements Runnable {
    ArticleFullNavigationBarFragment$FadeOutStarter(ArticleFullNavigationBarFragment fragment) {
        articleFragment = fragment;
    }

    @Override
    public void run() {
        if (articleFragment.fadeOutAnimator != null && !articleFragment.fadeOutAnimator.isRunning())
            articleFragment.fadeOutAnimator.start();
    }

    final ArticleFullNavigationBarFragment articleFragment;
}
