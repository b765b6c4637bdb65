/*
 * Caches the four views of one badge grid cell, filled in the constructor by ButterKnife.inject,
 * so getView can reuse them from the cell's tag.
 */
package com.obtarel.moonshot.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;

class BadgeThumbnailGridAdapter$BadgeThumbnailHolder {
    RelativeLayout base;
    ImageView inActive;
    ImageView active;
    AnimatedNetworkImageView thumbnail;

    public BadgeThumbnailGridAdapter$BadgeThumbnailHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
