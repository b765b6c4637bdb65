/*
 * Copies the fragment's views out of the inflated layout into its package-private fields by
 * resource id, and reset sets them all back to null so the fragment holds no views from a
 * discarded layout.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class AnalyticsGraphFragment$$ViewInjector
{
    /**
     * findRequiredView fails if a view id is absent from the layout; the quoted text is used only
     * in that failure message.
     */
    public static void inject(ButterKnife.Finder finder, AnalyticsGraphFragment target, Object source)
    {
        target.mainLayout = (LinearLayout) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.spinner = (Spinner) finder.findRequiredView(source, R.id.spinner_view, "field 'mSpinner'");
        target.shareLayout = (LinearLayout) finder.findRequiredView(source, R.id.share_layout, "field 'mShareView'");
        target.graphView = (LinearLayout) finder.findRequiredView(source, R.id.layout_graph, "field 'mGraphView'");
        target.buttonTweet = (LinearLayout) finder.findRequiredView(source, R.id.button_tweet, "field 'mButtonTweet'");
        target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
        target.offLineLayout = finder.findRequiredView(source, R.id.offline_layout, "field 'mOffLineLayout'");
        target.reloadButton = finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
    }

    public static void reset(AnalyticsGraphFragment target)
    {
        target.mainLayout = null;
        target.spinner = null;
        target.shareLayout = null;
        target.graphView = null;
        target.buttonTweet = null;
        target.loadingLayout = null;
        target.offLineLayout = null;
        target.reloadButton = null;
    }
}
