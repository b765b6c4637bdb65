/*
 * Binds the required toolbar view by id for the ranking setting screen; reset clears it to null.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class RankingSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RankingSettingActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
  }

  public static void reset(RankingSettingActivity target) {
    target.toolbar = null;
  }
}
