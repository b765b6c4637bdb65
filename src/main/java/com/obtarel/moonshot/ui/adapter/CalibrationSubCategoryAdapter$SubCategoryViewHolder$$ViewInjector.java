/*
 * Binds the four views of a calibration sub-category row to the holder's fields and clears them
 * again. inject looks each view up by id in source and casts it, while reset nulls those four
 * fields and leaves position unchanged.
 */
package com.obtarel.moonshot.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public class CalibrationSubCategoryAdapter$SubCategoryViewHolder$$ViewInjector {

    /**
     * findRequiredView fails with the quoted field description when an id is missing, so the
     * sub-category row layout must contain all four ids, including category_image.
     */
    public static void inject(Finder finder, final CalibrationSubCategoryAdapter$SubCategoryViewHolder target, Object source) {
        View view = finder.findRequiredView(source, R.id.sub_category, "field 'subCategory'");
        target.subCategory = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.sub_category_name, "field 'subCategoryName'");
        target.subCategoryName = (TextView) view;
        view = finder.findRequiredView(source, R.id.category_image, "field 'categoryImage'");
        target.categoryImage = (AnimatedNetworkImageView) view;
        view = finder.findRequiredView(source, R.id.sub_category_check, "field 'subCategoryCheck'");
        target.subCategoryCheck = (ImageView) view;
    }

    public static void reset(CalibrationSubCategoryAdapter$SubCategoryViewHolder target) {
        target.subCategory = null;
        target.subCategoryName = null;
        target.categoryImage = null;
        target.subCategoryCheck = null;
    }
}
