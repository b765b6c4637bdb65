package com.obtarel.moonshot.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;

/**
 * Holds the network image view of one game center page.
 */
class GameCenterPagerAdapter$GameCenterImageHolder {

    AnimatedNetworkImageView image;

    /**
     * Fills the view fields from the given item view through its view injector.
     */
    public GameCenterPagerAdapter$GameCenterImageHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
