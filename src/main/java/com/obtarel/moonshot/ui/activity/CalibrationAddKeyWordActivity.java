/*
 * Lets the user pick a keyword from server suggestions. Each text change builds a completion URL
 * from the typed text, requests it, and replaces the list with the strings in the JSON array that
 * comes back. Tapping a non-empty suggestion returns it to the caller under the
 * CALIBRATION_KEYWORD extra with RESULT_OK, logs a button KPI and closes the screen. Back and Up
 * close without setting a result, and the keyboard's Done action only hides the keyboard.
 */
package com.obtarel.moonshot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.hackadoll.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * キャリブレーションするキーワードを追加する画面
 */
public class CalibrationAddKeyWordActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener {

	AutoCompleteTextView mEditText;

	ListView mListView;

	/**
	 * Holds the suggestions shown in mListView. It starts empty and only a successful response
	 * fills it.
	 */
	ArrayAdapter<String> mAdapter;

	/** Number of the most recently started suggestion request. */
	private int mRequestSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_calibration_add_keyword);

		ButterKnife.inject(this);

		mAdapter = new ArrayAdapter<String>(this, R.layout.autocomplete_text_list_item, new ArrayList<String>());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		mEditText.addTextChangedListener(this);
		mEditText.setOnEditorActionListener(this);

		// The page view is logged on first creation only, not again after recreation.
		if (savedInstanceState == null) {
			KPI.getInstance().addLog(new PageViewLog("AP0025", null));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(MyApp.getInstance().getString(R.string.ac_title_calibration_add_keyword));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String keyword = mAdapter.getItem(position);
		// Empty entries are ignored and the screen stays open.
		if (!TextUtils.isEmpty(keyword)) {

			Intent intent = new Intent();
			intent.putExtra(PageDispatcher.BundleKey.CALIBRATION_KEYWORD.name(), keyword);
			setResult(RESULT_OK, intent);

			KPI.getInstance().addLog(new PushButtonLog("AP0025", null, null, "AB0028"));

			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes the Menu key press so the hardware key opens no options menu.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Called for every change to the text, each time starting a new request with its own client.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String url = null;
		try {
			url = APIRequestManager.buildCompleteSearchUrl(s.toString());
		} catch (Exception e) {
		}

		final int seq = ++mRequestSeq;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (seq != mRequestSeq) {
					return;
				}
				try {
					String body = new String(responseBody, "UTF-8");
					// Every element is turned into text with toString. For example, a response of
					// ["abc", 12] yields the suggestions "abc" and "12".
					JSONArray entries = new JSONArray(body);
					final ArrayList<String> keywords = new ArrayList<String>();
					if (entries != null) {
						for (int i = 0; i < entries.length(); i++) {
							String value = entries.get(i).toString();
							keywords.add(value);
						}
					}

					// Clearing first makes the list show only this response's suggestions instead
					// of adding them to earlier ones.
					mAdapter.clear();
					mAdapter.addAll(keywords);
					mAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					LogUtil.logException(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Finishing without setResult hands the caller RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;

		// Only Done is consumed; other actions return false so default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			handled = true;
		}

		return handled;
	}
}
