/*
 * Binds the five views of a calibration category row to the holder's fields and clears them again.
 * inject looks each view up by id in source through the Finder and casts it, while reset nulls
 * those five fields and leaves position unchanged.
 */
package com.obtarel.moonshot.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public class CalibrationCategoryAdapter$CategoryViewHolder$$ViewInjector {

    /**
     * findRequiredView fails with the quoted field description when an id is missing, so the row
     * layout must contain all five ids.
     */
    public static void inject(Finder finder, final CalibrationCategoryAdapter$CategoryViewHolder target, Object source) {
        View view = finder.findRequiredView(source, R.id.category, "field 'category'");
        target.category = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.category_name, "field 'categoryName'");
        target.categoryName = (TextView) view;
        view = finder.findRequiredView(source, R.id.category_image, "field 'categoryImage'");
        target.categoryImage = (AnimatedNetworkImageView) view;
        view = finder.findRequiredView(source, R.id.category_description, "field 'categoryDescription'");
        target.categoryDescription = (TextView) view;
        view = finder.findRequiredView(source, R.id.category_check, "field 'categoryCheck'");
        target.categoryCheck = (ImageView) view;
    }

    public static void reset(CalibrationCategoryAdapter$CategoryViewHolder target) {
        target.category = null;
        target.categoryName = null;
        target.categoryImage = null;
        target.categoryDescription = null;
        target.categoryCheck = null;
    }
}
