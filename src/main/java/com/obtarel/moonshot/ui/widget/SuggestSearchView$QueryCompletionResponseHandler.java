/*
 * Applies a per-keystroke completion reply to the owning view. onQueryTextChange overwrites the
 * view's currentSuggestHandler on every request, and this handler acts only while it is still that
 * one. It parses the UTF-8 body as a JSON array, swaps the adapter contents and shows the
 * drop-down when focused. It then invokes the private doAfterTextChanged of AutoCompleteTextView
 * on the text field by reflection. Reflection errors are dropped silently; other exceptions are
 * logged.
 */
package com.obtarel.moonshot.ui.widget;

import android.widget.AutoCompleteTextView;

import com.obtarel.moonshot.common.util.LogUtil;
import com.hackadoll.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Replaces the suggestions with the server's completion list for one typed query, unless a later
 * query has started its own request.
 */
class SuggestSearchView$QueryCompletionResponseHandler extends AsyncHttpResponseHandler {

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final byte[] responseBody) {
		// Identity check: typing "ab" then "abc" makes the "abc" handler current, so a late answer
		// for "ab" returns here without touching the adapter.
		if (searchView.currentSuggestHandler != this) {
			return;
		}
		try {
			final String string_output = new String(responseBody, "UTF-8");
			final JSONArray jarr_output = new JSONArray(string_output);

			if (jarr_output != null) {
				for (int i = 0; i < jarr_output.length(); i++) {
					results.add(jarr_output.get(i).toString());
				}
			}
			// Clearing before addAll makes the completions replace the list rather than add to it.
			searchView.suggestAdapter.clear();
			searchView.suggestAdapter.addAll(results);
			searchView.suggestAdapter.notifyDataSetChanged();

			if (searchView.hasFocus()) {
				searchView.showSuggestions();
			}
			searchView.setSelected(true);
			// Calls the text field's private after-text-changed hook as an edit would; if lookup
			// or invocation fails, the catch below ignores it and the adapter update above still
			// stands.
			final AutoCompleteTextView input = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
			try {
				final Method method = AutoCompleteTextView.class
						.getDeclaredMethod("doAfterTextChanged");
				method.setAccessible(true);
				method.invoke(input);
			} catch (NoSuchMethodException | InvocationTargetException
					| IllegalAccessException e) {
			}
		} catch (final Exception e) {
			LogUtil.logException(e);
		}
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {

	}

	final SuggestSearchView searchView;
	/**
	 * The empty list supplied by onQueryTextChange, filled here and then added to the adapter.
	 */
	final ArrayList<String> results;

	SuggestSearchView$QueryCompletionResponseHandler(SuggestSearchView searchView, ArrayList<String> results) {
		super();
		this.searchView = searchView;
		this.results = results;
	}

}
