/*
 * Tweet button handler. It disables the button before firing OnShowTweetsPressed, so repeated taps
 * cannot fire it again until setTweetButtonEnabled(true) is called. A tap on a faded bar does
 * neither.
 */
package com.obtarel.moonshot.ui.fragment;

import android.view.View;

class ArticleFullNavigationBarFragment$TweetClickListener implements android.view.View.OnClickListener {
    ArticleFullNavigationBarFragment$TweetClickListener(ArticleFullNavigationBarFragment fragment) {
        articleFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // fireEvent drops the event on a faded bar; the button stays on for a tap that it takes.
        if (articleFragment.isFaded()) {
            return;
        }
        articleFragment.tweetButton.setEnabled(false);
        articleFragment.fireEvent(ArticleFullNavigationBarFragment$EventType.OnShowTweetsPressed);
    }

    final ArticleFullNavigationBarFragment articleFragment;
}
