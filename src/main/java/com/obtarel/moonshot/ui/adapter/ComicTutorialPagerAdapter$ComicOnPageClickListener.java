/*
 * Callback the comic tutorial pager uses to report a tapped page index.
 */
package com.obtarel.moonshot.ui.adapter;

public interface ComicTutorialPagerAdapter$ComicOnPageClickListener {
    public void onPageClicked(int page);
    public void onOutSide();
}
