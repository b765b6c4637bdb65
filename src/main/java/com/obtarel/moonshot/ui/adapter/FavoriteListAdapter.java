/*
 * Favorites list built entirely on the shared base list adapter, differing only in the KPI page id
 * it reports.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;

public class FavoriteListAdapter extends AbstractListItemBasicAdapter {

    public FavoriteListAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getKpiPageId() {
        return KPI_PAGE_ID;
    }

    private static final String KPI_PAGE_ID = "AP0027";
}
