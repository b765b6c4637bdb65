/*
 * Binds the four views of a badge grid cell to the holder's fields and clears them again. inject
 * looks each view up by id in source through the Finder and casts it to the field's type, while
 * reset nulls the same four fields.
 */
package com.obtarel.moonshot.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public class BadgeThumbnailGridAdapter$BadgeThumbnailHolder$$ViewInjector {
    /**
     * findRequiredView fails with the quoted field description when an id is missing from source,
     * so the cell layout must contain all four ids, and a view of another type makes its cast
     * fail.
     */
    public static void inject(Finder finder, final BadgeThumbnailGridAdapter$BadgeThumbnailHolder target, Object source) {
        View view = finder.findRequiredView(source, R.id.base_thumbnail, "field 'base'");
        target.base = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.bg_thumbnail_inactive, "field 'inActive'");
        target.inActive = (ImageView) view;
        view = finder.findRequiredView(source, R.id.bg_thumbnail_active, "field 'active'");
        target.active = (ImageView) view;
        view = finder.findRequiredView(source, R.id.thumbnail_img, "field 'thumbnail'");
        target.thumbnail = (AnimatedNetworkImageView) view;
    }

    public static void reset(BadgeThumbnailGridAdapter$BadgeThumbnailHolder target) {
        target.base = null;
        target.inActive = null;
        target.active = null;
        target.thumbnail = null;
    }
}
