/*
 * Binds every view field of a relational article grid cell holder from the cell view by resource
 * id, and reset sets each of those fields back to null. Each lookup is required, so every field
 * and id pair must match the grid item layout.
 */
package com.obtarel.moonshot.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

/**
 * ArticleViewHolderのViewInjector
 *
 */
public class RelationalArticlesGridAdapter$ArticleViewHolder$$ViewInjector {

    /**
     * inject
     *
     * @param finder FInder
     * @param target ArticleViewHolder
     * @param source Object
     */
    public static void inject(final Finder finder,
            final RelationalArticlesGridAdapter.ArticleViewHolder target,
            final Object source) {
        // findRequiredView reports the quoted field description when the id cannot be found, so
        // the name in each message identifies the missing view.
        target.title = (TextView) finder.findRequiredView(source,
                R.id.relational_article_title,
                "field 'title'");
        // Kept as a plain View, since only its visibility is changed when publisher details are
        // shown or hidden.
        target.publisherLayout = finder.findRequiredView(source,
                R.id.relational_article_layout_publisher,
                "field 'publisherLayout'");
        target.publisher = (TextView) finder.findRequiredView(source,
                R.id.relational_article_publisher,
                "field 'publisher'");
        target.twitterIcon = (ImageView) finder.findRequiredView(source,
                R.id.relational_article_twitter_icon,
                "field 'twitterIcon'");
        target.twitterCount = (TextView) finder.findRequiredView(source,
                R.id.relational_article_twitter_count,
                "field 'twitterCount'");
        target.creator = (TextView) finder.findRequiredView(source,
                R.id.relational_article_creator,
                "field 'creator'");
        target.price = (TextView) finder.findRequiredView(source,
                R.id.relational_article_price,
                "field 'price'");
        target.eventDate = (TextView) finder.findRequiredView(source,
                R.id.relational_article_event_date,
                "field 'eventDate'");
        target.actors = (TextView) finder.findRequiredView(source,
                R.id.relational_article_actors,
                "field 'actors'");
        // The cell image is an AnimatedNetworkImageView, which the adapter hands to its image
        // loading call.
        target.image = (AnimatedNetworkImageView) finder.findRequiredView(source,
                R.id.relational_article_image,
                "field 'image'");
        target.typeImage = (ImageView) finder.findRequiredView(source,
                R.id.relational_article_type_image,
                "field 'typeImage'");
    }

    /**
     * reset
     *
     * @param target ArticleViewHolder
     */
    public static void reset(RelationalArticlesGridAdapter.ArticleViewHolder target) {
        // Drops every bound view reference; the articleId and articleType binding key is left
        // untouched.
        target.title = null;
        target.publisherLayout = null;
        target.publisher = null;
        target.twitterIcon = null;
        target.twitterCount = null;
        target.creator = null;
        target.price = null;
        target.eventDate = null;
        target.actors = null;
        target.image = null;
        target.typeImage = null;
    }
}
