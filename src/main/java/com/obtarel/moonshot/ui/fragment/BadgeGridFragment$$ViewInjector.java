/*
 * Binds the grid fragment's views from an inflated root by id and clears them again.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.GridView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class BadgeGridFragment$$ViewInjector
{
    public static void inject(Finder finder, final com.obtarel.moonshot.ui.fragment.BadgeGridFragment target, Object source)
    {
        target.gridView = (GridView)finder.findRequiredView(source, R.id.badge_grid, "field 'mGridView'");
        target.offlineLayout = finder.findRequiredView(source, R.id.offline_layout, "field 'mOfflineLayout'");
    }

    /**
     * Nulls both fields so the fragment drops its view references.
     */
    public static void reset(com.obtarel.moonshot.ui.fragment.BadgeGridFragment target)
    {
        target.gridView = null;
        target.offlineLayout = null;
    }
}
