/*
 * A support SearchView whose drop-down is fed by its own ArrayAdapter instead of a cursor adapter.
 * An empty field lists recent searches from SearchHistoryDao, and typed text lists server
 * completions fetched with AsyncHttpClient. configure must run after construction and before the
 * other methods, since it creates inputView and suggestAdapter, which the setters, listeners and
 * handlers dereference. Each text change stores its handler in currentSuggestHandler, and only
 * that handler applies its result. Submitting non-empty text clears the suggestions, drops focus
 * and passes the text to a weakly held listener.
 */
package com.obtarel.moonshot.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.db.dao.SearchHistoryDao;
import com.obtarel.moonshot.ui.adapter.SuggestArrayAdapter;
import com.hackadoll.R;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SuggestSearchView extends SearchView implements
		SearchView.OnQueryTextListener {
	/**
	 * The inner text field, looked up in configure; it stays null until then.
	 */
	private SearchAutoComplete inputView;
	/**
	 * WeakReferenceでリスナーを保持。
	 */
	private WeakReference<SuggestSearchView$SuggestSearchViewListener> listenerRef = null;

	/**
	 * Holds the list behind the drop-down; history display, both completion handlers and item
	 * clicks read or replace its contents.
	 */
	ArrayAdapter<String> suggestAdapter;

	/** Handler of the latest completion request; earlier handlers drop their responses. */
	SuggestSearchView$QueryCompletionResponseHandler currentSuggestHandler;

	public SuggestSearchView(Context context) {
		super(context);
	}

	public void configure(final String queryHint) {

		// Must come first, because setAdapter and setOnItemClickListener below go through
		// inputView.
		inputView = (SearchAutoComplete) findViewById(R.id.search_src_text);
		suggestAdapter = new SuggestArrayAdapter(getContext(),
				new ArrayList<String>());
		setAdapter(suggestAdapter);
		setOnItemClickListener(new SuggestSearchView$SuggestionItemClickListener(this));
		setIconifiedByDefault(false);

		final ImageView searchMagIcon = (ImageView) findViewById(R.id.search_mag_icon);
		searchMagIcon.setImageResource(R.drawable.clear);
		final ViewGroup.LayoutParams params = searchMagIcon.getLayoutParams();
		// A 1x1 size keeps the magnifier in the layout while making it practically invisible; the
		// hint draws its own icon below.
		params.width = 1;
		params.height = 1;
		searchMagIcon.setLayoutParams(params);
		final ImageView searchCloseButton = (ImageView) findViewById(R.id.search_close_btn);
		searchCloseButton
				.setImageResource(R.drawable.ic_action_content_remove);

		final View searchPlate = findViewById(R.id.search_plate);
		searchPlate.setBackgroundResource(R.drawable.search_input);

		final TextView searchSrcText = (TextView) searchPlate
				.findViewById(R.id.search_src_text);
		searchSrcText.setTextColor(getResources().getColor(
				R.color.color_ms_txt_sub_white));
		searchSrcText.setHintTextColor(getResources().getColor(
				R.color.color_ms_txt_sub_moss_green));
		searchSrcText.setTextSize(15);
		try {
			Class<?> autoCompleteTextView = SearchAutoComplete.class;
			final Method setHint = autoCompleteTextView.getMethod("setHint",
					new Class[] { CharSequence.class });

			final Method getTextSize = autoCompleteTextView.getMethod(
					"getTextSize", new Class[] {});

			// The hint is three spaces plus the hint text, and the span from 1 to 2 turns the
			// middle space into the icon.
			final SpannableStringBuilder ssb = new SpannableStringBuilder(
					"   ");
			ssb.append(queryHint);
			final Drawable searchIcon = getResources().getDrawable(
					R.drawable.ic_ac_search_expand_white);
			final float textSize = (Float) getTextSize.invoke(searchSrcText);
			// The icon is 1.25 times the text size; for example, 15sp at scaled density 2 gives
			// 30px text and a (int)37.5 = 37px icon.
			final int rawDrawwableSize = (int) (1.25 * textSize);
			searchIcon.setBounds(0, 0, rawDrawwableSize, rawDrawwableSize);
			ssb.setSpan(new ImageSpan(searchIcon), 1, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			setHint.invoke(searchSrcText, ssb);

		} catch (final Exception e) {
			LogUtil.logException(e);
			// Falls back to a plain text hint without the icon if any reflective step fails.
			setQueryHint(queryHint);
		}

		final WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		final Point point = new Point();
		wm.getDefaultDisplay().getSize(point);

		// Caps the width at the display width in pixels, letting the view stretch across the
		// screen.
		setMaxWidth(point.x);
		setFocusable(false);
		setFocusableInTouchMode(false);
		setOnQueryTextListener(this);

		setOnInputAreaFocusListener(new SuggestSearchView$HistoryFocusListener(this));

		setOnInputAreaClickListener(new SuggestSearchView$HistoryClickListener(this));

		// A threshold of 0 lets the drop-down open with an empty field, which the history list
		// relies on.
		setAutoCompleteThreshold(0);
		final OnFocusChangeListener historyFocusListener = new SuggestSearchView$HistoryFocusListener(this);
		final OnFocusChangeListener editTextFocusListener = new SuggestSearchView$CompletionFocusListener(this);
		// This targets the same text field as inputView, so it replaces the history-only focus
		// listener set above with one that picks history or completion.
		setEditTextOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				// An empty box shows the history; a completion request for "" would replace it.
				if (hasFocus && TextUtils.isEmpty(getQuery())) {
					historyFocusListener.onFocusChange(v, hasFocus);
				} else {
					editTextFocusListener.onFocusChange(v, hasFocus);
				}
			}
		});
	}

	/*
	 * カスタムアダプタを使用しているため、SearchViewのものは削除。
	 */
	@Override
	public void setSuggestionsAdapter(final CursorAdapter adapter) {

	}

	/**
	 * Like the other inputView setters below, this throws NullPointerException if called before
	 * configure.
	 */
	public void setOnItemClickListener(
			final AdapterView.OnItemClickListener onItemClickListener) {
		inputView.setOnItemClickListener(onItemClickListener);
	}

	public void setOnInputAreaClickListener(final OnClickListener onFocusChangeListener) {
		inputView.setOnClickListener(onFocusChangeListener);
	}

	public void setOnInputAreaFocusListener(final OnFocusChangeListener focusListener) {
		inputView.setOnFocusChangeListener(focusListener);
	}

	public void setAdapter(final ArrayAdapter<?> adapter) {
		inputView.setAdapter(adapter);
	}

	public void showSuggestions() {
		inputView.showDropDown();
	}

	public void setAutoCompleteThreshold(final int threshold) {
		// A negative threshold is ignored, and the previous one stays.
		if (threshold >= 0) {
			inputView.setThreshold(threshold);
		}
	}

	public void setEditTextOnFocusChangeListener(
			final OnFocusChangeListener focusListener) {
		((EditText) findViewById(R.id.search_src_text))
				.setOnFocusChangeListener(focusListener);
	}

	/**
	 * リスナーを設定する。
	 * 
	 * @param listener
	 *            リスナー
	 */
	public void setSuggestSearchViewListener(
			final SuggestSearchView$SuggestSearchViewListener listener) {
		// Only a weak reference is kept, so the caller must hold the listener strongly or submits
		// may go unreported once it is collected.
		listenerRef = listener != null ? new WeakReference<SuggestSearchView$SuggestSearchViewListener>(
				listener) : null;
	}

	@Override
	public boolean onQueryTextSubmit(final String queryStr) {
		// Returning true for empty text marks the submit as handled without telling the listener.
		if (TextUtils.isEmpty(queryStr)) {
			return true;
		}

		suggestAdapter.clear();
		suggestAdapter.notifyDataSetChanged();
		// Losing focus also runs the combined focus listener with hasFocus false, which empties
		// the adapter again.
		clearFocus();

		if (listenerRef != null && listenerRef.get() != null) {
			listenerRef.get().onQuerySubmit(queryStr);
		}
		return true;
	}

	/**
	 * Each keystroke starts its own request; only the latest one's response fills the adapter, so a
	 * late answer to an earlier query is dropped. Returning false leaves the default SearchView
	 * handling in place.
	 */
	@Override
	public boolean onQueryTextChange(final String newText) {
		final AsyncHttpClient httpClient = new AsyncHttpClient();
		final ArrayList<String> results = new ArrayList<String>();
		final String queryStr = newText;
		final String url = APIRequestManager
				.buildCompleteSearchUrl(queryStr);
		// Stored before the request starts, so the handler's identity check compares against this
		// newest one.
		currentSuggestHandler = new SuggestSearchView$QueryCompletionResponseHandler(this, results);
		httpClient.get(url, currentSuggestHandler);
		// Returning false keeps SearchView's default text-change handling.
		return false;
	}

	/**
	 * 検索履歴を表示する。
	 */
	final void showSearchHistory() {
		// Runs only for an empty query, where typed completions do not own the list; a null
		// adapter means configure has not run.
		if (suggestAdapter != null && TextUtils.isEmpty(getQuery())) {
			final List<String> searchHistories = SearchHistoryDao
					.getInstance().getRecentSearches();
			// With no history, the adapter keeps whatever it showed rather than opening an empty
			// drop-down.
			if (searchHistories.size() != 0) {
				suggestAdapter.clear();
				suggestAdapter.addAll(searchHistories);
				suggestAdapter.notifyDataSetChanged();
				if (hasFocus()) {
					showSuggestions();
				}
				SuggestSearchView.this.setSelected(true);
				// Uses the same reflective after-text-changed call as the completion handler, and
				// likewise ignores reflection failures.
				final AutoCompleteTextView input = (AutoCompleteTextView) findViewById(R.id.search_src_text);
				try {
					final Method method = AutoCompleteTextView.class
							.getDeclaredMethod("doAfterTextChanged");
					method.setAccessible(true);
					method.invoke(input);
				} catch (NoSuchMethodException | InvocationTargetException
						| IllegalAccessException e) {
				}
			}
		}
	}
}
