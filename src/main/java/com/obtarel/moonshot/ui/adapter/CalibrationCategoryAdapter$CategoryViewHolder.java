/*
 * Caches the views of one calibration category row, filled by ButterKnife.inject in the
 * constructor. position holds the adapter index of the row's latest bind, and the click handler
 * uses it to find the Category.
 */
package com.obtarel.moonshot.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;

class CalibrationCategoryAdapter$CategoryViewHolder {
    LinearLayout category;
    TextView categoryName;
    AnimatedNetworkImageView categoryImage;
    TextView categoryDescription;
    ImageView categoryCheck;

    int position;

    public CalibrationCategoryAdapter$CategoryViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
