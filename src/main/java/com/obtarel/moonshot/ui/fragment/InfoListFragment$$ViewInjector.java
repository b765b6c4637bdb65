/*
 * Binds the info list fragment's four views to its fields by id, failing on any missing id, and
 * reset nulls them again so they are not used after the view is gone.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class InfoListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, InfoListFragment target, Object source) {
    target.listView = (ListView) finder.findRequiredView(source, R.id.info_list, "field 'mListView'");
    // Stored as a plain View, so no cast is applied.
    target.loadingLayout = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.offlineLayout = (LinearLayout) finder.findRequiredView(source, R.id.offline_layout, "field 'mOfflineLayout'");
    target.reloadButton = (LinearLayout) finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
  }

  public static void reset(InfoListFragment target) {
    target.listView = null;
    target.loadingLayout = null;
    target.offlineLayout = null;
    target.reloadButton = null;
  }
}
