package com.obtarel.moonshot.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;

/**
 * View references for one gift cell, bound by id.
 */
class GiftCollectionGridAdapter$GiftCollectionGridHolder {

    AnimatedNetworkImageView image;

    ImageView lockedImage;

    ImageView newIcon;

    ImageView voiceIcon;

    TextView countText;

    ImageView focusMark;

    /**
     * Fills the view fields from the given item view through its view injector.
     */
    public GiftCollectionGridAdapter$GiftCollectionGridHolder(View view) {
        // Fails if any of the six ids is missing from the cell layout.
        ButterKnife.inject(this, view);
    }
}
