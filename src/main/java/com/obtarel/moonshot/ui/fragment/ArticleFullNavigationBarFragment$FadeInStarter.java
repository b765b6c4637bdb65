/*
 * Runs on the UI thread when scrolling finishes and starts the fade-in animator unless it is
 * missing or already running, so the bar does not restart its fade.
 */
package com.obtarel.moonshot.ui.fragment;

class ArticleFullNavigationBarFragment$FadeInStarter implements Runnable {
    ArticleFullNavigationBarFragment$FadeInStarter(ArticleFullNavigationBarFragment fragment) {
        articleFragment = fragment;
    }

    @Override
    public void run() {
        if (articleFragment.fadeInAnimator != null && !articleFragment.fadeInAnimator.isRunning())
            articleFragment.fadeInAnimator.start();
    }

    final ArticleFullNavigationBarFragment articleFragment;
}
