/*
 * Binds the holder's image field to the view with id image in the given source, and clears it
 * again in reset; binding fails when the layout lacks that view.
 */
package com.obtarel.moonshot.ui.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class ComicTutorialPagerAdapter$ComicTutorialImageHolder$$ViewInjector {
  public static void inject(Finder finder, final ComicTutorialPagerAdapter$ComicTutorialImageHolder target, Object source) {
    target.image = (ImageView) finder.findRequiredView(source, R.id.image, "field 'image'");
  }

  public static void reset(ComicTutorialPagerAdapter$ComicTutorialImageHolder target) {
    target.image = null;
  }
}
