/*
 * Binds and clears the badge grid holder's three views: inject finds the title text, badge image
 * and new-badge label in source with ButterKnife's findRequiredView, which fails when an id is
 * missing, and stores them in the holder. reset sets all three back to null.
 */
package com.obtarel.moonshot.ui.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public class BadgeGridAdapter$BadgeGridHolder$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, BadgeGridAdapter.BadgeGridHolder holder, Object source)
	{
		holder.text = ((TextView)finder.findRequiredView(source, R.id.badge_title, "field 'text'"));
		holder.image = ((AnimatedNetworkImageView)finder.findRequiredView(source, R.id.badge_image, "field 'image'"));
		holder.newBadge = ((TextView)finder.findRequiredView(source, R.id.new_badge, "field 'newBadge'"));
	}

	public static void reset(BadgeGridAdapter.BadgeGridHolder holder)
	{
		holder.text = null;
		holder.image = null;
		holder.newBadge = null;
	}
}
