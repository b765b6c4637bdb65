/*
 * Looks up the list, loading, offline and reload views by id in the inflated layout and assigns
 * them, with casts, to the fragment's package-visible fields; reset nulls them. findRequiredView
 * makes any missing id fail, so the layout must contain all four, with the list a ListView and
 * both offline_layout and btn_reload LinearLayouts.
 */
package com.obtarel.moonshot.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class UserNoticeListFragment$$ViewInjector {
  public static void inject(Finder finder, UserNoticeListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.usernotice_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.mLoadingLayout = view;
    view = finder.findRequiredView(source, R.id.offline_layout, "field 'mOfflineLayout'");
    target.mOfflineLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
    target.mReloadButton = (LinearLayout) view;
  }

  public static void reset(UserNoticeListFragment target) {
    target.mListView = null;
    target.mLoadingLayout = null;
    target.mOfflineLayout = null;
    target.mReloadButton = null;
  }
}
