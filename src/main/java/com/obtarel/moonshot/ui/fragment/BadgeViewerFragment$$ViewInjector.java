/*
 * Binds the viewer fragment's message text, badge image, thumbnail grid and condition text from an
 * inflated root by id, and clears them again.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class BadgeViewerFragment$$ViewInjector
{
    /**
     * Each lookup is required, so a layout missing any of these ids makes inject fail with the
     * field description as its message.
     */
    public static void inject(Finder finder, final com.obtarel.moonshot.ui.fragment.BadgeViewerFragment target, Object source)
    {
        target.messageText = (TextView)finder.findRequiredView(source, R.id.badge_message, "field 'mBadgeMessage'");
        target.badgeImage = (ImageView)finder.findRequiredView(source, R.id.badge_image, "field 'mBadgeImage'");
        target.thumbnailGrid = (GridView)finder.findRequiredView(source, R.id.thumbnail_grid, "field 'mThumbnailGrid'");
        target.conditionText = (TextView)finder.findRequiredView(source, R.id.badge_condition, "field 'mBadgeCondition'");
    }
    
    /**
     * Nulling the four fields releases the old views.
     */
    public static void reset(com.obtarel.moonshot.ui.fragment.BadgeViewerFragment target)
    {
        target.messageText = null;
        target.badgeImage = null;
        target.thumbnailGrid = null;
        target.conditionText = null;
    }
}
