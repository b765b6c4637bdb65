/*
 * Looks up the view with ID toolbar in the given source and stores it in the activity's toolbar
 * field. reset sets that field back to null.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class SettingNotificationActivity$$ViewInjector {
  public static void inject(Finder finder, final com.obtarel.moonshot.ui.activity.SettingNotificationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.toolbar = (Toolbar) view;
  }

  public static void reset(com.obtarel.moonshot.ui.activity.SettingNotificationActivity target) {
    target.toolbar = null;
  }
}
