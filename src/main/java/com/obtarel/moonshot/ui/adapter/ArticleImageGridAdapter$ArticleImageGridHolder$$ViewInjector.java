/*
 * Binds and clears the image grid holder's one view: inject finds the required article image view
 * in source and stores it in the holder, and reset sets it back to null.
 */
package com.obtarel.moonshot.ui.adapter;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public class ArticleImageGridAdapter$ArticleImageGridHolder$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, ArticleImageGridAdapter.ArticleImageGridHolder holder, Object source)
	{
		holder.image = ((AnimatedNetworkImageView)finder.findRequiredView(source, R.id.article_image, "field 'image'"));
	}

	public static void reset(ArticleImageGridAdapter.ArticleImageGridHolder holder)
	{
		holder.image = null;
	}
}
