/*
 * Binds the view with ID root_view to rootView and the view with ID plate4flick to flickPlate.
 * reset sets both fields back to null. initPages needs flickPlate bound before it runs.
 */
package com.obtarel.moonshot.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class SwipeClosableActivity$$ViewInjector {
  public static void inject(Finder finder, final com.obtarel.moonshot.ui.activity.SwipeClosableActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRoot'");
    target.rootView = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.plate4flick, "field 'mPlate4Flick'");
    target.flickPlate = view;
  }

  public static void reset(com.obtarel.moonshot.ui.activity.SwipeClosableActivity target) {
    target.rootView = null;
    target.flickPlate = null;
  }
}
