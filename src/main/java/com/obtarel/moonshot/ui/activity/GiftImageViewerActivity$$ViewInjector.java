/*
 * Binds the activity's view fields before the activity uses them. The parent class's bindings come
 * first, then each field gets the result of paramFinder for its layout id, cast to the field's
 * type. reset undoes both steps in the same order. onCreate triggers the binding through
 * ButterKnife.inject right after its gift check.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.common.ui.widget.ScalableNetworkImageView;
import com.obtarel.moonshot.ui.widget.MoonShotLoadingLayout;
import com.hackadoll.R;

public class GiftImageViewerActivity$$ViewInjector {
  /**
   * The casts throw at once if a layout id refers to a view of a different type, so layout and
   * field types must change together.
   */
  public static void inject(Finder paramFinder, GiftImageViewerActivity paramGiftImageViewerActivity, Object paramObject) {
    SwipeClosableActivity$$ViewInjector.inject(paramFinder, paramGiftImageViewerActivity, paramObject);
    paramGiftImageViewerActivity.toolbar = ((Toolbar)paramFinder.findRequiredView(paramObject, R.id.toolbar, "field 'mToolbar'"));
    paramGiftImageViewerActivity.imageView = ((ScalableNetworkImageView)paramFinder.findRequiredView(paramObject, R.id.image_viewer_image, "field 'mImageView'"));
    paramGiftImageViewerActivity.descriptionLayout = ((LinearLayout)paramFinder.findRequiredView(paramObject, R.id.image_description_layout, "field 'mDescriptionLayout'"));
    paramGiftImageViewerActivity.titleText = ((TextView)paramFinder.findRequiredView(paramObject, R.id.image_title, "field 'mImageTitleText'"));
    paramGiftImageViewerActivity.descriptionText = ((TextView)paramFinder.findRequiredView(paramObject, R.id.image_description, "field 'mImageDescription'"));
    paramGiftImageViewerActivity.loadingLayout = ((MoonShotLoadingLayout)paramFinder.findRequiredView(paramObject, R.id.loading, "field 'mLoading'"));
  }
  
  /**
   * Nulls every field bound above, parent bindings first, so the activity holds no view
   * references; any later use of these fields throws NullPointerException.
   */
  public static void reset(GiftImageViewerActivity paramGiftImageViewerActivity) {
    SwipeClosableActivity$$ViewInjector.reset(paramGiftImageViewerActivity);
    paramGiftImageViewerActivity.toolbar = null;
    paramGiftImageViewerActivity.imageView = null;
    paramGiftImageViewerActivity.descriptionLayout = null;
    paramGiftImageViewerActivity.titleText = null;
    paramGiftImageViewerActivity.descriptionText = null;
    paramGiftImageViewerActivity.loadingLayout = null;
  }
}
