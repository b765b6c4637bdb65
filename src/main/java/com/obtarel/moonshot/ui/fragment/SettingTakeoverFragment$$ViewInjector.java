/*
 * Binds the takeover fragment's view fields to the views with matching ids in a layout, and clears
 * them again later. inject looks up each required view through the ButterKnife finder, passing a
 * description used when the view is missing, and casts the three switch views to Switch. reset
 * sets every field back to null, so the fragment no longer holds the views.
 */
package com.obtarel.moonshot.ui.fragment;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class SettingTakeoverFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingTakeoverFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mainLayout = view;
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.loadingLayout = view;
    view = finder.findRequiredView(source, R.id.offline_layout, "field 'mOffLineLayout'");
    target.offlineLayout = view;
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
    target.reloadButton = view;
    view = finder.findRequiredView(source, R.id.switch_twitter, "field 'mSwitchTwitter'");
    // A view with this id that is not a Switch fails here with a ClassCastException.
    target.twitterSwitch = (Switch) view;
    view = finder.findRequiredView(source, R.id.switch_facebook, "field 'mSwitchFacebook'");
    target.facebookSwitch = (Switch) view;
    view = finder.findRequiredView(source, R.id.switch_googleplus, "field 'mSwitchGooglePlus'");
    target.googlePlusSwitch = (Switch) view;
  }

  public static void reset(SettingTakeoverFragment target) {
    target.mainLayout = null;
    target.loadingLayout = null;
    target.offlineLayout = null;
    target.reloadButton = null;
    target.twitterSwitch = null;
    target.facebookSwitch = null;
    target.googlePlusSwitch = null;
  }
}
