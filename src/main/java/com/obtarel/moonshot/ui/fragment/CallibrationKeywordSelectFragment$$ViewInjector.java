/*
 * Binds the five view fields of the keyword fragment to views found by id in the given source, and
 * reset clears them.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class CallibrationKeywordSelectFragment$$ViewInjector {
  public static void inject(Finder finder, final com.obtarel.moonshot.ui.fragment.CallibrationKeywordSelectFragment target, Object source) {
    target.listView = (ListView) finder.findRequiredView(source, R.id.keyword_list, "field 'mListView'");
    target.addButton = (LinearLayout) finder.findRequiredView(source, R.id.add_keyword, "field 'mAddButton'");
    target.nextButton = (TextView) finder.findRequiredView(source, R.id.button_next, "field 'mNextButton'");
    target.offlineLayout = (LinearLayout) finder.findRequiredView(source, R.id.offline_layout, "field 'mOfflineLayout'");
    // The reload button is kept as a plain View with no cast, so any view type with this id can
    // serve.
    target.reloadButton = finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton'");
  }

  /**
   * Nulls every bound field; the fragment's own adapter and data fields are left as they are.
   */
  public static void reset(com.obtarel.moonshot.ui.fragment.CallibrationKeywordSelectFragment target) {
    target.listView = null;
    target.addButton = null;
    target.nextButton = null;
    target.offlineLayout = null;
    target.reloadButton = null;
  }
}
