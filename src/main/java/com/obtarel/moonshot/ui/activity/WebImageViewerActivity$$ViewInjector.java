/*
 * Binds the image viewer's views. It first delegates to the base-class binder for rootView and
 * flickPlate, then looks up the toolbar, image view and loading layout by ID. reset clears the
 * same fields in the same split.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.common.ui.widget.ScalableNetworkImageView;
import com.obtarel.moonshot.ui.widget.MoonShotLoadingLayout;
import com.hackadoll.R;

public class WebImageViewerActivity$$ViewInjector {
  public static void inject(Finder finder, final com.obtarel.moonshot.ui.activity.WebImageViewerActivity target, Object source) {
    // Without this delegation rootView and flickPlate would stay null, and setCurrentPage in
    // onCreate would fail when it sets the plate's touch listener.
    com.obtarel.moonshot.ui.activity.SwipeClosableActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.toolbar = (Toolbar) view;

    view = finder.findRequiredView(source, R.id.image_viewer_image, "field 'mImageView'");
    target.imageView = (ScalableNetworkImageView) view;

    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.loadingLayout = (MoonShotLoadingLayout) view;
  }

  public static void reset(com.obtarel.moonshot.ui.activity.WebImageViewerActivity target) {
    com.obtarel.moonshot.ui.activity.SwipeClosableActivity$$ViewInjector.reset(target);
    target.toolbar = null;
    target.imageView = null;
    target.loadingLayout = null;
  }
}
