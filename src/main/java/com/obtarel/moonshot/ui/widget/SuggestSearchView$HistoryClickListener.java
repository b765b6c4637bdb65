/*
 * Click listener for the search input that asks the owning view to show recent searches;
 * showSearchHistory decides whether anything appears.
 */
package com.obtarel.moonshot.ui.widget;

import android.view.View;

class SuggestSearchView$HistoryClickListener implements View.OnClickListener {
	final SuggestSearchView searchView;

	SuggestSearchView$HistoryClickListener(final SuggestSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onClick(final View v) {
		searchView.showSearchHistory();
	}

}
