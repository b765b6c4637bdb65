/*
 * Binds the ViewHolder fields of a menu row: inject looks up each view by ID through the
 * ButterKnife Finder and casts it to the field's type, and reset clears the fields again.
 */
package com.obtarel.moonshot.ui.menu;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

// ViewHolderの各ビューを行のレイアウトから取得して設定する
public class MenuArrayAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with the given field description when an ID is missing, so all five
   * views must exist in the row layout.
   */
  public static void inject(Finder finder, final MenuArrayAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_icon, "field 'iconImg'");
      target.iconImg = (com.obtarel.moonshot.common.ui.widget.RecyclingImageView)view;
    view = finder.findRequiredView(source, R.id.menu_title, "field 'textView'");
      target.textView = (android.widget.TextView)view;
    view = finder.findRequiredView(source, R.id.menu_sub_title, "field 'subTextView'");
      target.subTextView = (android.widget.TextView)view;
    view = finder.findRequiredView(source, R.id.menu_line, "field 'lineLayout'");
      target.lineLayout = (android.widget.LinearLayout)view;
    view = finder.findRequiredView(source, R.id.menu_badge, "field 'menuBadge'");
      target.menuBadge = (android.widget.TextView)view;
  }

  /**
   * Drops every view reference so the holder no longer points at the row's views.
   */
  public static void reset(MenuArrayAdapter.ViewHolder target) {
    target.iconImg = null;
    target.textView = null;
    target.subTextView = null;
    target.lineLayout = null;
    target.menuBadge = null;
  }
}
