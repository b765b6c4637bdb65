package com.obtarel.moonshot.ui.widget;

import android.view.View;

/**
 * Shows history on a tap too, since a field that already has focus gets no new focus event.
 */
class SuggestSearchView$3 implements View.OnClickListener {
	final SuggestSearchView searchView;

	SuggestSearchView$3(final SuggestSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onClick(final View v) {
		searchView.showSearchHistory();
	}

}
