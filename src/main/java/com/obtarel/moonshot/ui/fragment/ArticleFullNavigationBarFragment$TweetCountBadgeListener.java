/*
 * Tweet count callback that shows the count badge only for ten or more tweets and caps the shown
 * number at 999.
 */
package com.obtarel.moonshot.ui.fragment;

import android.view.View;

import com.obtarel.moonshot.action.Listener.GetTweetCountResponse;

class ArticleFullNavigationBarFragment$TweetCountBadgeListener implements GetTweetCountResponse {
    ArticleFullNavigationBarFragment$TweetCountBadgeListener(ArticleFullNavigationBarFragment fragment) {
        articleFragment = fragment;
    }

    @Override
    public void onCompletionListener(int count) {
        boolean show = false;
        // For example, 9 hides the badge, 10 shows "10", and 1500 shows "999".
        if (count < 10) {
            show = false;
        } else {
            show = true;
            if (999 < count) {
                count = 999;
            }
        }

        if (show) {
            articleFragment.tweetCountLabel.setText(String.valueOf(count));
            articleFragment.tweetCountLayout.setVisibility(View.VISIBLE);
        } else {
            // 8 is View.GONE, the same hidden state that onCreateView sets.
            articleFragment.tweetCountLayout.setVisibility(8);
        }
    }

    final ArticleFullNavigationBarFragment articleFragment;
}
