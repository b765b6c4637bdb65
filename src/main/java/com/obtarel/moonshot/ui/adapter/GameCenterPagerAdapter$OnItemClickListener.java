/*
 * Callback receiving the tapped pager view and its page position.
 */
package com.obtarel.moonshot.ui.adapter;

import android.view.View;

public interface GameCenterPagerAdapter$OnItemClickListener {
    public void onItemClicked(View view, int position);
}
