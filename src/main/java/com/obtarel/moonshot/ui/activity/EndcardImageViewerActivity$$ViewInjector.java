/*
 * Binds the viewer's view fields to the layout's views by resource id, letting the parent class's
 * injector bind its own fields first. reset clears the same fields after the parent's reset.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.common.ui.widget.ScalableNetworkImageView;
import com.obtarel.moonshot.ui.widget.MoonShotLoadingLayout;
import com.hackadoll.R;

public class EndcardImageViewerActivity$$ViewInjector {

    /**
     * Every field assigned here is read in onCreate, so this must run before the toolbar and image
     * view are used.
     */
    public static void inject(Finder finder, final EndcardImageViewerActivity target, Object source) {
        SwipeClosableActivity$$ViewInjector.inject(finder, target, source);
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.imageView = (ScalableNetworkImageView) finder.findRequiredView(source, R.id.image_viewer_image, "field 'mImageView'");
        target.descriptionLayout = (LinearLayout) finder.findRequiredView(source, R.id.image_description_layout, "field 'mDescriptionLayout'");
        target.titleText = (TextView) finder.findRequiredView(source, R.id.image_title, "field 'mImageTitleText'");
        target.descriptionText = (TextView) finder.findRequiredView(source, R.id.image_description, "field 'mImageDescription'");
        target.jumpButton = (LinearLayout) finder.findRequiredView(source, R.id.jump_button, "field 'mJumpButton'");
        target.jumpButtonText = (TextView) finder.findRequiredView(source, R.id.jump_button_txt, "field 'mJumpButtonText'");
        target.loadingLayout = (MoonShotLoadingLayout) finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    }

    /**
     * After this the fields are null, and any later use of them in the activity would fail.
     */
    public static void reset(EndcardImageViewerActivity target) {
        SwipeClosableActivity$$ViewInjector.reset(target);
        target.toolbar = null;
        target.imageView = null;
        target.descriptionLayout = null;
        target.titleText = null;
        target.descriptionText = null;
        target.jumpButton = null;
        target.jumpButtonText = null;
        target.loadingLayout = null;
    }
}
