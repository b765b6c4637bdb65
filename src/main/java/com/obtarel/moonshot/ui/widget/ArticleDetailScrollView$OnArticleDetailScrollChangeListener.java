package com.obtarel.moonshot.ui.widget;

import android.view.View;

//listener of article detail scroll events
public interface ArticleDetailScrollView$OnArticleDetailScrollChangeListener {
	/**
	 * l and t are the new scroll offsets; oldl and oldt are the previous ones.
	 */
	public void onArticleDetailScrolled(View view, int l,int t,int oldl,int oldt);
}
