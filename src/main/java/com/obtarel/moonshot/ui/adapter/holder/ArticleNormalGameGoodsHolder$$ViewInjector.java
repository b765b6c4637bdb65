/*
 * Binds the game/goods holder's views. inject first runs the common holder's bindings, then looks
 * up the keyword container, the price text, and the decide button with its icon and label, all by
 * ID. reset clears the common fields and then these five.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class ArticleNormalGameGoodsHolder$$ViewInjector {

    public static void inject(Finder finder, final ArticleNormalGameGoodsHolder holder, Object source) {
        ArticleNormalCommonHolder$$ViewInjector.inject(finder, holder, source);
        holder.articleKeywordContainer = finder.findRequiredView(source, R.id.article_keyword_container,
                "field 'articleKeywordContainer'");
        holder.articlePrice = ((TextView)finder.findRequiredView(source, R.id.article_price, "field 'articlePrice'"));
        // The decide button is stored as a plain View because the holder only sets a click
        // listener on it. Its icon and label are cast so that an image and text can be set.
        holder.articleDecideBtn = finder.findRequiredView(source, R.id.article_decide_btn, "field 'articleDecideBtn'");
        holder.articleDecideBtnIcon = ((ImageView)finder.findRequiredView(source, R.id.article_decide_btn_icon,
                "field 'articleDecideBtnIcon'"));
        holder.articleDecideBtnLabel = ((TextView)finder.findRequiredView(source, R.id.article_decide_btn_label,
                "field 'articleDecideBtnLabel'"));
    }

    public static void reset(ArticleNormalGameGoodsHolder holder) {
        ArticleNormalCommonHolder$$ViewInjector.reset(holder);
        holder.articleKeywordContainer = null;
        holder.articlePrice = null;
        holder.articleDecideBtn = null;
        holder.articleDecideBtnIcon = null;
        holder.articleDecideBtnLabel = null;
    }
}
