/*
 * Handles the reply to the completion request started when the search field gains focus. It
 * decodes the body as UTF-8 JSON array text, appends each element's string form to the results
 * list it was given, and replaces the owning view's suggestion adapter contents with that list. It
 * opens the drop-down only while the view still has focus. A parsing or update exception is logged
 * and swallowed, and onFailure changes nothing.
 */
package com.obtarel.moonshot.ui.widget;

import com.obtarel.moonshot.common.util.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;

class SuggestSearchView$CompletionFocusListener$CompletionResponseHandler extends AsyncHttpResponseHandler {

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final byte[] responseBody) {
		try {

			final String string_output = new String(responseBody, "UTF-8");
			final JSONArray jarr_output = new JSONArray(string_output);

			if (jarr_output != null) {
				for (int i = 0; i < jarr_output.length(); i++) {
					// Each element is stored through toString, so numbers or nested values in the
					// array become their text form.
					results.add(jarr_output.get(i).toString());
				}
			}
			// Clearing before addAll makes the response replace, not extend, whatever the adapter
			// held, such as history entries.
			focusListener.searchView.suggestAdapter.clear();
			focusListener.searchView.suggestAdapter.addAll(results);
			focusListener.searchView.suggestAdapter.notifyDataSetChanged();

			if (focusListener.searchView.hasFocus()) {
				focusListener.searchView.showSuggestions();
			}
			focusListener.searchView.setSelected(true);
		} catch (final Exception e) {
			LogUtil.logException(e);
		}
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {

	}

	final SuggestSearchView$CompletionFocusListener focusListener;
	final ArrayList<String> results;

	SuggestSearchView$CompletionFocusListener$CompletionResponseHandler(SuggestSearchView$CompletionFocusListener focusListener, ArrayList<String> results) {
		super();
		this.focusListener = focusListener;
		this.results = results;
	}

}
