/*
 * Binds the views of one article list row to the fields of ArticleNormalCommonHolder and unbinds
 * them again. inject looks each view up by resource id in the source through the ButterKnife
 * Finder and stores it, casting where the field has a narrower widget type, and reset sets the
 * same nineteen fields back to null. Every lookup is optional, so a layout without a given id
 * leaves that field null; this is why the holder checks each view for null before using it.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public class ArticleNormalCommonHolder$$ViewInjector {
  /**
   * Runs when the holder's constructor calls ButterKnife.inject with its row view, which arrives
   * here as source; the finder resolves each id against that source.
   */
  public static void inject(ButterKnife.Finder finder, final ArticleNormalCommonHolder target, Object source) {
    // articleLayout and the button, ranking and adjustRanking containers are declared as plain
    // View, so their lookups need no cast; every other result is cast to its field's widget type.
    target.articleLayout = finder.findOptionalView(source, R.id.article);
    target.articleImage = (AnimatedNetworkImageView) finder.findOptionalView(source, R.id.article_image);
    target.articleText = (TextView) finder.findOptionalView(source, R.id.article_txt);
    target.articleReference = (TextView) finder.findOptionalView(source, R.id.article_reference);
    target.articleTypeImage = (ImageView) finder.findOptionalView(source, R.id.article_type_image);
    target.articleTopKeyword = (TextView) finder.findOptionalView(source, R.id.article_top_keyword);
    target.articleTwitterBtn = finder.findOptionalView(source, R.id.article_twitter_count_layout_btn);
    target.articleTwitterIcon = (ImageView) finder.findOptionalView(source, R.id.article_twitter_icon);
    target.articleTwitterCount = (TextView) finder.findOptionalView(source, R.id.article_twitter_count);
    target.articleTuneBtn = finder.findOptionalView(source, R.id.article_tune_btn);
    target.articleTuneBtnIcon = (ImageView) finder.findOptionalView(source, R.id.article_tune_btn_icon);
    target.articleReadItLaterBtn = finder.findOptionalView(source, R.id.article_read_it_later_btn);
    target.articleReadItLaterBtnIcon = (ImageView) finder.findOptionalView(source, R.id.article_read_it_later_btn_icon);
    target.articleRanking = finder.findOptionalView(source, R.id.article_ranking);
    target.articleRankingIcon = (ImageView) finder.findOptionalView(source, R.id.article_ranking_icon);
    target.articleRankingLabel = (TextView) finder.findOptionalView(source, R.id.article_ranking_label);
    target.adjustRanking = finder.findOptionalView(source, R.id.adjust_ranking);
    target.articleRibbonImage = (AnimatedNetworkImageView) finder.findOptionalView(source, R.id.article_ribbon_image);
    target.subType = (ImageView) finder.findOptionalView(source, R.id.article_subtype);
  }

  /**
   * Clears all nineteen references that inject set, so the holder no longer holds the row's views;
   * a holder used after this finds every field null and skips those views.
   */
  public static void reset(ArticleNormalCommonHolder target) {
    target.articleLayout = null;
    target.articleImage = null;
    target.articleText = null;
    target.articleReference = null;
    target.articleTypeImage = null;
    target.articleTopKeyword = null;
    target.articleTwitterBtn = null;
    target.articleTwitterIcon = null;
    target.articleTwitterCount = null;
    target.articleTuneBtn = null;
    target.articleTuneBtnIcon = null;
    target.articleReadItLaterBtn = null;
    target.articleReadItLaterBtnIcon = null;
    target.articleRanking = null;
    target.articleRankingIcon = null;
    target.articleRankingLabel = null;
    target.adjustRanking = null;
    target.articleRibbonImage = null;
    target.subType = null;
  }
}
