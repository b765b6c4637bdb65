/*
 * Binds the banner holder's three view fields from a source by resource id, after the parent
 * holder's fields are bound. Reset clears them in the same parent-first order.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.ui.widget.BannerImageView;
import com.hackadoll.R;

public class ArticleNormalBannerHolder$$ViewInjector {
    public static void inject(Finder finder, final ArticleNormalBannerHolder target, Object source) {
        // The parent's views are bound first, so inherited fields are set before the
        // banner-specific ones.
        ArticleNormalCommonHolder$$ViewInjector.inject(finder, target, source);
        View view;
        // A required view that is absent fails here, naming the field in the message.
        view = finder.findRequiredView(source, R.id.article_banner_container, "field 'articleBannerContainer'");
        target.articleBannerContainer = view;
        view = finder.findRequiredView(source, R.id.article_banner_inner_container, "field 'articleBannerInnerContainer'");
        target.articleBannerInnerContainer = view;
        view = finder.findRequiredView(source, R.id.article_banner, "field 'articleBanner'");
        target.articleBanner = (BannerImageView) view;
    }

    public static void reset(ArticleNormalBannerHolder target) {
        // Mirrors inject, so both the inherited and the banner references are dropped.
        ArticleNormalCommonHolder$$ViewInjector.reset(target);
        target.articleBannerContainer = null;
        target.articleBannerInnerContainer = null;
        target.articleBanner = null;
    }
}
