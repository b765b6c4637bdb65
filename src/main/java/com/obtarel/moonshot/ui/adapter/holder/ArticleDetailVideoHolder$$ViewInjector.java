/*
 * Binds and releases the play button of ArticleDetailVideoHolder after the common views.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class ArticleDetailVideoHolder$$ViewInjector {
  public static void inject(Finder finder, final ArticleDetailVideoHolder target, Object source) {
    ArticleDetailCommonHolder$$ViewInjector.inject(finder, target, source);

    // Required lookup: if the layout lacks this id, binding fails with the field name in the
    // message.
    target.btnVideoPlay = finder.findRequiredView(source, R.id.btn_video_play, "field 'btnVideoPlay'");
  }

  public static void reset(ArticleDetailVideoHolder target) {
    ArticleDetailCommonHolder$$ViewInjector.reset(target);

    target.btnVideoPlay = null;
  }
}
