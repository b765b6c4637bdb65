/*
 * Binds the info list holder's title and date text fields to their views by id, both required, and
 * nulls both in reset so the holder drops the views.
 */
package com.obtarel.moonshot.ui.adapter;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class InfoListAdapter$InfoListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final InfoListAdapter$InfoListViewHolder target, Object source) {
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.date = (TextView) finder.findRequiredView(source, R.id.date, "field 'date'");
  }

  public static void reset(InfoListAdapter$InfoListViewHolder target) {
    target.title = null;
    target.date = null;
  }
}
