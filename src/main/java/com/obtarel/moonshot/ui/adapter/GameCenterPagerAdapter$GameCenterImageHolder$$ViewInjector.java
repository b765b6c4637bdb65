/*
 * Binds the game center holder's animated network image field to the view with id image and clears
 * it in reset; binding fails if the layout lacks that view.
 */
package com.obtarel.moonshot.ui.adapter;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public class GameCenterPagerAdapter$GameCenterImageHolder$$ViewInjector {
  public static void inject(Finder finder, final GameCenterPagerAdapter$GameCenterImageHolder target, Object source) {
    target.image = (AnimatedNetworkImageView) finder.findRequiredView(source, R.id.image, "field 'image'");
  }

  public static void reset(GameCenterPagerAdapter$GameCenterImageHolder target) {
    target.image = null;
  }
}
