/*
 * Focus listener that shows recent searches when the input gains focus and does nothing when focus
 * is lost.
 */
package com.obtarel.moonshot.ui.widget;

import android.view.View;

class SuggestSearchView$HistoryFocusListener implements View.OnFocusChangeListener {
	final SuggestSearchView searchView;

	SuggestSearchView$HistoryFocusListener(final SuggestSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			searchView.showSearchHistory();
		}
	}

}
