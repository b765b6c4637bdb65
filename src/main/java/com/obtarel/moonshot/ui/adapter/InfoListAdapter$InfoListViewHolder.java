package com.obtarel.moonshot.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Title and date views of one info list row.
 */
class InfoListAdapter$InfoListViewHolder {

    TextView title;

    TextView date;

    /**
     * Fills the view fields from the given item view through its view injector.
     */
    public InfoListAdapter$InfoListViewHolder(View view) {
        ButterKnife.inject(this, view);
    }

}
