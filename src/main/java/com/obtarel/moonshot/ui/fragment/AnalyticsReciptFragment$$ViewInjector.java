/*
 * Binds the receipt fragment's view fields to the views with matching ids in its inflated layout,
 * and clears them again. inject casts each lookup result to the field's declared type and stores
 * it on the target fragment. reset sets every one of those fields back to null. The fragment reads
 * these fields right after ButterKnife.inject in onCreateView, so they are usable only between
 * inject and reset.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class AnalyticsReciptFragment$$ViewInjector {
  /**
   * Each cast must match the view's real type in the layout, or the assignment throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.obtarel.moonshot.ui.fragment.AnalyticsReciptFragment target, Object source) {
    // View mMainLayout
    target.mainLayout = (LinearLayout) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    // View mSpinner
    target.spinner = (Spinner) finder.findRequiredView(source, R.id.spinner_view, "field 'mSpinner'");
    // View mShareView
    target.shareLayout = (LinearLayout) finder.findRequiredView(source, R.id.share_layout, "field 'mShareView'");
    // View mReciptDate
    target.reciptDate = (TextView) finder.findRequiredView(source, R.id.recipt_date, "field 'mReciptDate'");
    // View mReciptDetail
    target.reciptDetail = (LinearLayout) finder.findRequiredView(source, R.id.recipt_detail, "field 'mReciptDetail'");
    // View mRecepitSummary
    target.reciptSummary = (TextView) finder.findRequiredView(source, R.id.recipt_summary, "field 'mRecepitSummary'");
    // View mButtonTweet
    target.tweetButton = (LinearLayout) finder.findRequiredView(source, R.id.button_tweet, "field 'mButtonTweet'");
    // View mLoadingLayout
    target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    // View mOffLineLayout
    target.offLineLayout = finder.findRequiredView(source, R.id.offline_layout, "field 'mOffLineLayout'");
    // View mReloadButton
    target.reloadButton = finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
  }

  /**
   * Leaves the fragment holding no views, so any later use of these fields throws
   * NullPointerException.
   */
  public static void reset(com.obtarel.moonshot.ui.fragment.AnalyticsReciptFragment target) {
    target.mainLayout = null;
    target.spinner = null;
    target.shareLayout = null;
    target.reciptDate = null;
    target.reciptDetail = null;
    target.reciptSummary = null;
    target.tweetButton = null;
    target.loadingLayout = null;
    target.offLineLayout = null;
    target.reloadButton = null;
  }
}
