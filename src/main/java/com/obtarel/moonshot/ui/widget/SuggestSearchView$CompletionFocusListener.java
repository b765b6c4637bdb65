/*
 * Starts a completion request for the current query text when the field gains focus. A fresh
 * client and a new empty results list go to a response handler that fills the view's adapter
 * later. When the field loses focus, it empties the adapter at once.
 */
package com.obtarel.moonshot.ui.widget;

import android.view.View;

import com.obtarel.moonshot.common.network.APIRequestManager;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

class SuggestSearchView$CompletionFocusListener implements View.OnFocusChangeListener {
	final SuggestSearchView searchView;

	SuggestSearchView$CompletionFocusListener(final SuggestSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			final AsyncHttpClient httpClient = new AsyncHttpClient();
			// A new list per request means two responses never add into the same list.
			final ArrayList<String> results = new ArrayList<String>();
			final String queryStr = searchView.getQuery().toString();
			final String url = APIRequestManager
					.buildCompleteSearchUrl(queryStr);
			httpClient.get(url, new SuggestSearchView$CompletionFocusListener$CompletionResponseHandler(this, results));
		} else {
			searchView.suggestAdapter.clear();
			// Notifying redraws the drop-down as empty straight away.
			searchView.suggestAdapter.notifyDataSetChanged();
		}
	}

}
