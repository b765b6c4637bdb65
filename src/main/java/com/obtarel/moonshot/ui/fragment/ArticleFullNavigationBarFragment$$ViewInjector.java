/*
 * Binds the navigation bar fragment's four view fields to the views with matching ids in its
 * layout, casting each result to the field's type. reset sets them all back to null. Outside the
 * span between inject and reset these fields may be null, which is why setTweetButtonEnabled
 * checks tweetButton first.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class ArticleFullNavigationBarFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtarel.moonshot.ui.fragment.ArticleFullNavigationBarFragment target, Object source) {
    // View mTweetButton
    target.tweetButton = (LinearLayout) finder.findRequiredView(source, R.id.article_full_navi_tweet_button, "field 'mTweetButton'");
    // View mReloadButton
    target.reloadButton = (ImageButton) finder.findRequiredView(source, R.id.article_full_navi_reload_button, "field 'mReloadButton'");
    // View mTweetCountLayout
    target.tweetCountLayout = (RelativeLayout) finder.findRequiredView(source, R.id.article_tweet_count_layout, "field 'mTweetCountLayout'");
    // View mTweetCountLabel
    target.tweetCountLabel = (TextView) finder.findRequiredView(source, R.id.article_tweet_count_label, "field 'mTweetCountLabel'");
  }

  public static void reset(com.obtarel.moonshot.ui.fragment.ArticleFullNavigationBarFragment target) {
    target.tweetButton = null;
    target.reloadButton = null;
    target.tweetCountLayout = null;
    target.tweetCountLabel = null;
  }
}
