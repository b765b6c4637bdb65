/*
 * Binds and releases the game-specific views of ArticleDetailGameHolder, after the common holder
 * injector handles the shared views. Each of the five lookups is optional, so a missing id leaves
 * its field null.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class ArticleDetailGameHolder$$ViewInjector {
  public static void inject(Finder finder, final ArticleDetailGameHolder target, Object source) {
    ArticleDetailCommonHolder$$ViewInjector.inject(finder, target, source);

    target.gameBalloonGroup = finder.findOptionalView(source, R.id.game_balloon_group);
    target.gameImgHackadoll = (ImageView) finder.findOptionalView(source, R.id.game_img_hackadoll);
    target.gameTxtCharComment = (TextView) finder.findOptionalView(source, R.id.game_txt_char_comment);
    target.gameTxtBalloon = (TextView) finder.findOptionalView(source, R.id.game_txt_balloon);
    target.gameImgBalloonTriangle = finder.findOptionalView(source, R.id.game_img_balloon_triangle);
  }

  /**
   * Calls the common reset first, then nulls the five game fields so no view references stay on
   * the holder.
   */
  public static void reset(ArticleDetailGameHolder target) {
    ArticleDetailCommonHolder$$ViewInjector.reset(target);

    target.gameBalloonGroup = null;
    target.gameImgHackadoll = null;
    target.gameTxtCharComment = null;
    target.gameTxtBalloon = null;
    target.gameImgBalloonTriangle = null;
  }
}
