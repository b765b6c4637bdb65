/*
 * Connects the view fields of ArticleDetailCommonHolder to views looked up under a source object
 * through a ButterKnife Finder, and disconnects them again. inject resolves each layout id and
 * casts the result to the field's type. Most lookups are optional, so a layout without that id
 * leaves the field null, which is why the holder null-checks its views before using them. reset
 * sets every field back to null, so after reset the holder must be injected again before setUp or
 * any other view access.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.obtarel.moonshot.ui.widget.ArticleDetailScrollView;
import com.obtarel.moonshot.ui.widget.ExpandableHeightGridView;
import com.obtarel.moonshot.ui.widget.GeneralWebView;
import com.obtarel.moonshot.ui.widget.RelationalArticlesGridView;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView;
import com.hackadoll.R;

public class ArticleDetailCommonHolder$$ViewInjector {
  /**
   * Fills every view field of target from source in one pass. Because each lookup is cast, a
   * layout that uses an id for a different widget class fails here with a ClassCastException, not
   * later when the field is used.
   */
  public static void inject(ButterKnife.Finder finder, final com.obtarel.moonshot.ui.adapter.holder.ArticleDetailCommonHolder target, Object source) {
    // An optional lookup yields null when the id is absent. This lets layouts that omit the
    // article body, tags, tune buttons or tweet pop-up still share this holder.
    target.mainLayout = (ArticleDetailScrollView) finder.findOptionalView(source, R.id.main_layout);
    target.headerImage = (AnimatedNetworkImageView) finder.findOptionalView(source, R.id.header_image);
    target.articleTitle = (TextView) finder.findOptionalView(source, R.id.article_title);
    // Fields typed as plain View are assigned without a cast, so any widget class with this id is
    // accepted.
    target.twitterIcon = finder.findOptionalView(source, R.id.twitter_icon);
    target.twitterCount = (TextView) finder.findOptionalView(source, R.id.twitter_count);
    target.description = (TextView) finder.findOptionalView(source, R.id.description);
    target.reference = (TextView) finder.findOptionalView(source, R.id.reference);
    target.tagLabel = finder.findOptionalView(source, R.id.tag_label);
    target.tagView = (TagCloudLinkView) finder.findOptionalView(source, R.id.tag_layout);
    target.tuneBtnYesContainer = finder.findOptionalView(source, R.id.tune_btn_yes_container);
    target.tuneBtnYesIcon = (ImageView) finder.findOptionalView(source, R.id.tune_btn_yes_icon);
    target.tuneBtnYesLabel = (TextView) finder.findOptionalView(source, R.id.tune_btn_yes_label);
    target.tuneBtnNoContainer = finder.findOptionalView(source, R.id.tune_btn_no_container);
    target.tuneBtnNoIcon = (ImageView) finder.findOptionalView(source, R.id.tune_btn_no_icon);
    target.tuneBtnNoLabel = (TextView) finder.findOptionalView(source, R.id.tune_btn_no_label);
    target.readItLaterBtnContainer = finder.findOptionalView(source, R.id.read_it_later_btn_container);
    target.readItLaterBtnIcon = (ImageView) finder.findOptionalView(source, R.id.read_it_later_btn_icon);
    target.btnTweet = finder.findOptionalView(source, R.id.btn_tweet);
    target.btnMoreRead = finder.findOptionalView(source, R.id.btn_more_read);
    target.btnMoreReadTitle = (TextView) finder.findOptionalView(source, R.id.btn_more_read_title);
    // The relational article grid and the three relational labels and grids are bound here, but
    // the holder's setUp leaves them untouched.
    target.relationalArticles = (RelationalArticlesGridView) finder.findOptionalView(source, R.id.relational_articles);
    target.relationalNewsLabel = finder.findOptionalView(source, R.id.relational_news_label);
    target.relationalNewsGrid = (ExpandableHeightGridView) finder.findOptionalView(source, R.id.relational_news_grid);
    target.relationalGoodsLabel = finder.findOptionalView(source, R.id.relational_goods_label);
    target.relationalGoodsGrid = (ExpandableHeightGridView) finder.findOptionalView(source, R.id.relational_goods_grid);
    target.relationalEventLabel = finder.findOptionalView(source, R.id.relational_event_label);
    target.relationalEventGrid = (ExpandableHeightGridView) finder.findOptionalView(source, R.id.relational_event_grid);
    target.btnReport = (TextView) finder.findOptionalView(source, R.id.btn_report);
    target.btnSiteCancel = (TextView) finder.findOptionalView(source, R.id.btn_site_cancel);
    target.footerSpace = finder.findOptionalView(source, R.id.footer_space);
    target.fullLayout = finder.findOptionalView(source, R.id.full_layout);
    target.fullView = (GeneralWebView) finder.findOptionalView(source, R.id.full_view);
    target.tweetPopUp = finder.findOptionalView(source, R.id.tweet_popup);
    target.fullNaviFragment = (ViewGroup) finder.findOptionalView(source, R.id.full_navi_fragment);
    target.tweetPopUpBtn = finder.findOptionalView(source, R.id.tweet_popup_tweet_btn);
    target.tweetPopUpBtnText = (TextView) finder.findOptionalView(source, R.id.tweet_popup_tweet_btn_text);
    target.tweetPopUpBtnStar3 = finder.findOptionalView(source, R.id.tweet_popup_tweet_star_btn3);
    target.tweetPopUpBtnStar2 = finder.findOptionalView(source, R.id.tweet_popup_tweet_star_btn2);
    target.tweetPopUpBtnStar1 = finder.findOptionalView(source, R.id.tweet_popup_tweet_star_btn1);
    // The four state views must be present in every layout that uses this holder. When the id is
    // missing, findRequiredView fails with an error whose message carries the quoted field
    // description, instead of leaving the field null.
    target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.offLineLayout = finder.findRequiredView(source, R.id.offline_layout, "field 'offLineLayout'");
    target.notFoundLayout = finder.findRequiredView(source, R.id.not_found_layout, "field 'notFoundLayout'");
    target.reloadButton = finder.findRequiredView(source, R.id.btn_reload, "field 'reloadButton'");
  }

  /**
   * Clears every field set by inject, the required ones included, so the holder no longer
   * references any of the views. inject must run again before the fields are used.
   */
  public static void reset(com.obtarel.moonshot.ui.adapter.holder.ArticleDetailCommonHolder target) {
    target.mainLayout = null;
    target.headerImage = null;
    target.articleTitle = null;
    target.twitterIcon = null;
    target.twitterCount = null;
    target.description = null;
    target.reference = null;
    target.tagLabel = null;
    target.tagView = null;
    target.tuneBtnYesContainer = null;
    target.tuneBtnYesIcon = null;
    target.tuneBtnYesLabel = null;
    target.tuneBtnNoContainer = null;
    target.tuneBtnNoIcon = null;
    target.tuneBtnNoLabel = null;
    target.readItLaterBtnContainer = null;
    target.readItLaterBtnIcon = null;
    target.btnTweet = null;
    target.btnMoreRead = null;
    target.btnMoreReadTitle = null;
    target.relationalArticles = null;
    target.relationalNewsLabel = null;
    target.relationalNewsGrid = null;
    target.relationalGoodsLabel = null;
    target.relationalGoodsGrid = null;
    target.relationalEventLabel = null;
    target.relationalEventGrid = null;
    target.btnReport = null;
    target.btnSiteCancel = null;
    target.footerSpace = null;
    target.fullLayout = null;
    target.fullView = null;
    target.tweetPopUp = null;
    target.fullNaviFragment = null;
    target.tweetPopUpBtn = null;
    target.tweetPopUpBtnText = null;
    target.tweetPopUpBtnStar3 = null;
    target.tweetPopUpBtnStar2 = null;
    target.tweetPopUpBtnStar1 = null;
    target.loadingLayout = null;
    target.offLineLayout = null;
    target.notFoundLayout = null;
    target.reloadButton = null;
  }
}
