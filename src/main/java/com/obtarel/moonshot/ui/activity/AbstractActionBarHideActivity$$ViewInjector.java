/*
 * Injector of AbstractActionBarHideActivity, called first by its subclasses' injectors. The class
 * binds no view of its own: it reaches the bar through getSupportActionBar, and BaseActivity above
 * it has no injector. reset has nothing to clear.
 */
package com.obtarel.moonshot.ui.activity;

import butterknife.ButterKnife.Finder;

public class AbstractActionBarHideActivity$$ViewInjector {
  public static void inject(Finder finder, final com.obtarel.moonshot.ui.activity.AbstractActionBarHideActivity target, Object source) {
  }

  public static void reset(com.obtarel.moonshot.ui.activity.AbstractActionBarHideActivity target) {
  }
}
