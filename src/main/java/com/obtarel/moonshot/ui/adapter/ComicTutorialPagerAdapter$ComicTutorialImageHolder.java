package com.obtarel.moonshot.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

/**
 * Holds the one image view of a tutorial page so that clicks and images can be set on it.
 */
class ComicTutorialPagerAdapter$ComicTutorialImageHolder {

    ImageView image;

    /**
     * Fills the view fields from the given item view through its view injector.
     */
    public ComicTutorialPagerAdapter$ComicTutorialImageHolder(View view) {
        // Throws if the layout has no view with the id image.
        ButterKnife.inject(this, view);
    }
}
