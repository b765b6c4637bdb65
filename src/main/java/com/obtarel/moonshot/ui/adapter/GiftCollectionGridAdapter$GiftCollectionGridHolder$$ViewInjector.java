/*
 * Binds the six gift grid holder fields to their views by id in the given source: the gift image,
 * the locked overlay, the new and voice icons, the count text and the focus mark. Every binding is
 * required, so binding fails if the layout lacks one of these ids. reset sets all six back to null
 * so the holder stops referencing the views.
 */
package com.obtarel.moonshot.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public class GiftCollectionGridAdapter$GiftCollectionGridHolder$$ViewInjector {
  public static void inject(Finder finder, final GiftCollectionGridAdapter$GiftCollectionGridHolder target, Object source) {
    target.image = (AnimatedNetworkImageView) finder.findRequiredView(source, R.id.gift_image, "field 'image'");
    target.lockedImage = (ImageView) finder.findRequiredView(source, R.id.locked_image, "field 'lockedImage'");
    target.newIcon = (ImageView) finder.findRequiredView(source, R.id.new_icon, "field 'newIcon'");
    target.voiceIcon = (ImageView) finder.findRequiredView(source, R.id.voice_icon, "field 'voiceIcon'");
    target.countText = (TextView) finder.findRequiredView(source, R.id.count_text, "field 'countText'");
    target.focusMark = (ImageView) finder.findRequiredView(source, R.id.focus_mark, "field 'focusMark'");
  }

  public static void reset(GiftCollectionGridAdapter$GiftCollectionGridHolder target) {
    target.image = null;
    target.lockedImage = null;
    target.newIcon = null;
    target.voiceIcon = null;
    target.countText = null;
    target.focusMark = null;
  }
}
