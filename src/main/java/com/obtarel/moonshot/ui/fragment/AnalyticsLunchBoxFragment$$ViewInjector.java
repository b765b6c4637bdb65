/*
 * Binds the fragment's view fields to views in the inflated layout by id, and is called through
 * ButterKnife.inject from onCreateView. Each lookup uses findRequiredView, whose third argument is
 * the text used to describe the field when a required id is not found in the view. reset sets the
 * same ten fields to null, so the fragment stops holding references to those views.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hackadoll.R;

/**
 * Lunch Box の View 定義.
 */
public class AnalyticsLunchBoxFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, AnalyticsLunchBoxFragment target, Object source) {
        // Each cast must match the view type in the layout; tweetButton is a LinearLayout because
        // a whole layout serves as the tweet button.
        target.mainLayout = (LinearLayout) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.spinner = (Spinner) finder.findRequiredView(source, R.id.spinner_view, "field 'mSpinner'");
        target.shareLayout = (LinearLayout) finder.findRequiredView(source, R.id.share_layout, "field 'mShareView'");
        target.ingredientsView = (TextView) finder.findRequiredView(source, R.id.value_ingredients, "field 'mIngredients'");
        target.eatenByThisDateView = (TextView) finder.findRequiredView(source, R.id.value_eaten_by_this_date, "field 'mEatenByThisDate'");
        target.energyView = (TextView) finder.findRequiredView(source, R.id.value_energy, "field 'mEnergy'");
        target.tweetButton = (LinearLayout) finder.findRequiredView(source, R.id.button_tweet, "field 'mButtonTweet'");
        // The loading, offline and reload views are kept as plain View because the fragment only
        // changes their visibility and click listener.
        target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
        target.offlineLayout = finder.findRequiredView(source, R.id.offline_layout, "field 'mOffLineLayout'");
        target.reloadButton = finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
    }

    /**
     * After this, any use of these fields throws NullPointerException until inject runs again.
     */
    public static void reset(AnalyticsLunchBoxFragment target) {
        target.mainLayout = null;
        target.spinner = null;
        target.shareLayout = null;
        target.ingredientsView = null;
        target.eatenByThisDateView = null;
        target.energyView = null;
        target.tweetButton = null;
        target.loadingLayout = null;
        target.offlineLayout = null;
        target.reloadButton = null;
    }
}
