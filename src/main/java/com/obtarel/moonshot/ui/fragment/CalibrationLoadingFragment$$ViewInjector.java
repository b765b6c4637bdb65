/*
 * Binds the calibration fragment's loading image, offline layout and reload button from an
 * inflated root by id, and clears them again.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class CalibrationLoadingFragment$$ViewInjector
{
    /**
     * All three views are required; the casts need the animation view to be an ImageView and the
     * offline view a LinearLayout.
     */
    public static void inject(Finder finder, final com.obtarel.moonshot.ui.fragment.CalibrationLoadingFragment target, Object source)
    {
        target.loadingAnimation = (ImageView)finder.findRequiredView(source, R.id.loading_animation, "field 'mLoadingAnimation'");
        target.offlineLayout = (LinearLayout)finder.findRequiredView(source, R.id.offline_layout, "field 'mOfflineLayout'");
        target.reloadButton = finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
    }

    /**
     * Nulls the fields to drop the view references.
     */
    public static void reset(com.obtarel.moonshot.ui.fragment.CalibrationLoadingFragment target)
    {
        target.loadingAnimation = null;
        target.offlineLayout = null;
        target.reloadButton = null;
    }
}
