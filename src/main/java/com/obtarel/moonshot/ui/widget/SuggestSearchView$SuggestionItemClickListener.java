/*
 * When a suggestion row is tapped, puts that entry into the query and submits it, which reaches
 * onQueryTextSubmit. It then clears focus and makes the view non-focusable.
 */
package com.obtarel.moonshot.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class SuggestSearchView$SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final SuggestSearchView searchView;

	SuggestSearchView$SuggestionItemClickListener(final SuggestSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view,
			final int position, final long rowId) {
		// Skips setting the query when the position lies beyond the adapter, for example after the
		// list was cleared; focus is dropped either way.
		if (searchView.suggestAdapter.getCount() > position) {
			searchView.setQuery(searchView.suggestAdapter.getItem(position), true);
		}
		searchView.clearFocus();
		searchView.setFocusable(false);
		searchView.setFocusableInTouchMode(false);
	}

}
