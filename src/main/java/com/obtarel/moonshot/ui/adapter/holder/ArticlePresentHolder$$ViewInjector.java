/*
 * Binds the present row's five views by ID and casts the text and image views to their widget
 * types. Unlike the article injectors it does not chain to a common holder, and reset nulls
 * exactly the fields that inject set.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public class ArticlePresentHolder$$ViewInjector {

    public static void inject(Finder finder, final ArticlePresentHolder holder, Object source) {
        // A missing ID fails at lookup with the quoted field name, so the layout must contain all
        // five views.
        holder.articleLayout = finder.findRequiredView(source, R.id.article, "field 'articleLayout'");
        holder.articleText = ((TextView)finder.findRequiredView(source, R.id.article_txt, "field 'articleText'"));
        holder.articleImage = ((AnimatedNetworkImageView)finder.findRequiredView(source, R.id.article_image,
                "field 'articleImage'"));
        holder.articleNewBadge = finder.findRequiredView(source, R.id.article_new_badge, "field 'articleNewBadge'");
        holder.articleExpiresTxt = ((TextView)finder.findRequiredView(source, R.id.article_expires_txt,
                "field 'articleExpiresTxt'"));
    }

    public static void reset(ArticlePresentHolder holder) {
        holder.articleLayout = null;
        holder.articleText = null;
        holder.articleImage = null;
        holder.articleNewBadge = null;
        holder.articleExpiresTxt = null;
    }
}
