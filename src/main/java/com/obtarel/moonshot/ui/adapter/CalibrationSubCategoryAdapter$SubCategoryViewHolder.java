/*
 * Caches the views of one calibration sub-category row, filled by ButterKnife.inject in the
 * constructor. position holds the index of the latest bind so that a tap can find its SubCategory.
 */
package com.obtarel.moonshot.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;

class CalibrationSubCategoryAdapter$SubCategoryViewHolder {
    LinearLayout subCategory;
    TextView subCategoryName;
    AnimatedNetworkImageView categoryImage;
    ImageView subCategoryCheck;

    int position;

    public CalibrationSubCategoryAdapter$SubCategoryViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
