/*
 * Looks up the article row's widgets by id under a source view and stores them in the holder's
 * fields, and clears them again in reset; every lookup is optional, so a layout lacking an id
 * leaves that field null rather than failing.
 */
package com.obtarel.moonshot.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public class UserNoticeListAdapter$ArticleViewHolder$$ViewInjector {
	/**
	 * Each view is cast to its field's widget type, while imageBknd stays a plain View.
	 */
	public static void inject(Finder finder, UserNoticeListAdapter.ArticleViewHolder target, Object source) {
		target.container = (LinearLayout) finder.findOptionalView(source, R.id.container);
		target.articleText = (TextView) finder.findOptionalView(source, R.id.article_txt);
		target.articleCreatedAt = (TextView) finder.findOptionalView(source, R.id.article_created_at);
		target.articleImage = (AnimatedNetworkImageView) finder.findOptionalView(source, R.id.article_image);
		target.imageBknd = finder.findOptionalView(source, R.id.image_bknd);
	}

	/**
	 * Drops every view reference, leaving the holder as if nothing had been bound.
	 */
	public static void reset(UserNoticeListAdapter.ArticleViewHolder target) {
		target.container = null;
		target.articleText = null;
		target.articleCreatedAt = null;
		target.articleImage = null;
		target.imageBknd = null;
	}
}
