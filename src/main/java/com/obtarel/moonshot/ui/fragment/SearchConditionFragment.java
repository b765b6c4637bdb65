/*
 * Screen for editing event search conditions: a period (a week/month choice or a date range), a
 * place and a sort order. Two static SearchConditionData objects are shared: editingData holds
 * what the screen changes, and confirmedData is what the decide button publishes. Tapping a label
 * either opens a spinner or shows a DatePickerFragment. Spinner selections and date picks write
 * into editingData, and updateViews pushes editingData back into the spinners and labels. The date
 * dialog runs as a separate static class that writes editingData directly and forwards its
 * dismissal to the hosting activity when that activity is a dismiss listener.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.util.LogUtil;
import com.hackadoll.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchConditionFragment extends BaseFragment implements
		DialogInterface.OnDismissListener, OnClickListener, OnItemSelectedListener {

	/**
	 * The constant names are used as the date dialog's fragment tag, which tells onDateSet which
	 * bound to set.
	 */
	static enum Picker {
		SpanFrom,
		SpanTo
	}

	/**
	 * Static nested class with no reference to the outer fragment, so it reaches the shared state
	 * only through the static editingData.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		/**
		 * Initial date in epoch seconds; 0 opens the dialog on the current date.
		 */
		public long selectedTime = 0;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Calendar c = null;
			if (0 != selectedTime) {
				c = new GregorianCalendar();
				// The stored value is in seconds, so it is multiplied by 1000 to get the
				// milliseconds Calendar expects.
				c.setTimeInMillis(selectedTime * 1000);
			} else {
				c = Calendar.getInstance();
			}
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The tag must be exactly a Picker name, as showDatePicker passes; any other tag makes
			// valueOf throw.
			Picker picker = Picker.valueOf(getTag());
			switch (picker) {
				case SpanFrom:
					editingData.dateFrom = toEpochSeconds(year, month, day);
					//check
					if (editingData.dateTo != 0 && editingData.dateTo < editingData.dateFrom) {
						editingData.dateTo = editingData.dateFrom;
					}
					break;
				case SpanTo:
					editingData.dateTo = toEpochSeconds(year, month, day);
					//check
					if (editingData.dateTo != 0 && editingData.dateTo < editingData.dateFrom) {
						editingData.dateTo = editingData.dateFrom;
					}
					break;
			}
			// Choosing any date switches to date-range mode and resets the week/month index, so
			// only the date fields are sent.
			editingData.periodMode = PeriodMode.Date;
			editingData.period = 0;
			//clear recent
			if (editingData.sortType == SortType.Recent) {
				// Recent is dropped because it sets its own date range, which a hand-picked date
				// replaces.
				editingData.sortType = SortType.Newer;
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			FragmentActivity activity = getActivity();
			if (activity instanceof DialogInterface.OnDismissListener) {
				((DialogInterface.OnDismissListener)activity).onDismiss(dialog);
			}
		}

		/**
		 * The month is zero-based both from DatePicker and in GregorianCalendar, so it passes
		 * through unchanged; the result is local midnight in seconds.
		 */
		private long toEpochSeconds(int year, int month, int day) {
			GregorianCalendar cal = new GregorianCalendar(year, month, day);
			return cal.getTime().getTime() / 1000;
		}
	}

	/**
	 * Selects which fields toJson sends: nothing for None, period for WeekMonth, and
	 * dateFrom/dateTo for Date.
	 */
	public static enum PeriodMode {
		None, WeekMonth, Date
	}

	/**
	 * Dates are epoch seconds, and 0 means unset for period, dateFrom and dateTo alike.
	 */
	public static class SearchConditionData {
		public int period = 0;
		public long dateFrom = 0;
		public long dateTo = 0;
		public PeriodMode periodMode = PeriodMode.None;
		public int placeIndex = 0;
		public SortType sortType = SortType.Newer;
		public boolean decided = false;

		/**
		 * Delegates to copy rather than super.clone, so decided is not carried over.
		 */
		@Override
		public Object clone() {
			return copy();
		}

		public JSONObject toJson() {
			JSONObject json = new JSONObject();
			try {
				// A zero period or bound is omitted. For example, Date mode with dateFrom X and
				// dateTo 0 writes only "dateFrom": X.
				switch (periodMode) {
					case WeekMonth:
						if (period != 0) {
							json.put("period", period);
						}
						break;
					case Date:
						if (dateFrom != 0) {
							json.put("dateFrom", dateFrom);
						}
						if (dateTo != 0) {
							json.put("dateTo", dateTo);
						}
				}

				//locations
				int[] locs = placeLocationIds[placeIndex];
				// Place index 0 holds an empty row, so no "locations" key is written for it; index
				// 5 writes [1].
				if (locs.length > 0) {
					JSONArray locsArray = new JSONArray();
					for (int l : locs) {
						locsArray.put(l);
					}
					json.put("locations", locsArray);
				}

				//sortType
				json.put("sortType", sortType.queryValue);
			} catch (Exception ex) {
				// Any failure is logged, and the partly filled object is still returned.
				LogUtil.logException(ex);
			}
			return json;
		}

		//for search list footer
		public String toSummaryString() {
			StringBuilder sb = new StringBuilder();

			// The span and place labels appear only when set, each followed by "/", and the sort
			// title always ends the text.
			if (periodMode != PeriodMode.None) {
				sb.append(getStringRes(R.string.search_label_conditon_sel_span)).append("/");
			}

			if (placeLocationIds[placeIndex].length > 0) {
				sb.append(getStringRes(R.string.search_label_conditon_sel_place)).append("/");
			}

			String[] sortTypeTitles = getStringArrayRes(R.array.event_sort_short);
			// Indexed by ordinal, so event_sort_short must list titles in SortType declaration
			// order.
			sb.append(sortTypeTitles[sortType.ordinal()]);

			return sb.toString();
		}

		private String getStringRes(int resId) {
			return MyApp.getInstance().getResources().getString(resId);
		}

		private String[] getStringArrayRes(int resId) {
			return MyApp.getInstance().getResources().getStringArray(resId);
		}

		/**
		 * decided is not copied and stays false in the result.
		 */
		public SearchConditionData copy() {
			SearchConditionData data = new SearchConditionData();

			data.period = period;
			data.dateFrom = dateFrom;
			data.dateTo = dateTo;
			data.periodMode = periodMode;
			data.placeIndex = placeIndex;
			data.sortType = sortType;

			return data;
		}
	}

	// Location ids sent for each entry of the place spinner (index = spinner position)
	public static final int[][] placeLocationIds = new int[][] {
			{  },
			{ 8, 9, 10, 11, 12, 13, 14, 15, 19, 20 },
			{ 25, 26, 27, 28, 29, 30 },
			{ 21, 22, 23, 24 },
			{ 40, 41, 42, 43, 44, 45, 46, 47 },
			{ 1 },
			{ 31, 32, 33, 34, 35, 36, 37, 38, 39, },
			{ 2, 3, 4, 5, 6, 7, },
			{ 16, 17, 18 },
			{ 90 },
			{ 1 },
			{ 2 },
			{ 3 },
			{ 4 },
			{ 5 },
			{ 6 },
			{ 7 },
			{ 8 },
			{ 9 },
			{ 10 },
			{ 11 },
			{ 12 },
			{ 13 },
			{ 14 },
			{ 15 },
			{ 16 },
			{ 17 },
			{ 18 },
			{ 19 },
			{ 20 },
			{ 21 },
			{ 22 },
			{ 23 },
			{ 24 },
			{ 25 },
			{ 26 },
			{ 27 },
			{ 28 },
			{ 29 },
			{ 30 },
			{ 31 },
			{ 32 },
			{ 33 },
			{ 34 },
			{ 35 },
			{ 36 },
			{ 37 },
			{ 38 },
			{ 39 },
			{ 40 },
			{ 41 },
			{ 42 },
			{ 43 },
			{ 44 },
			{ 45 },
			{ 46 },
			{ 47 },
	};
	
	/**
	 * Time of the last programmatic spinner update; onItemSelected ignores events within 100 ms of
	 * it.
	 */
	private static long lastSpinnerChangeMillis = 0;

	public static void resetConfirmedData() {
		confirmedData = new SearchConditionData();
	}
	
	/**
	 * Read by other code after this screen finishes; resetConfirmedData replaces it with defaults.
	 */
	public static SearchConditionData confirmedData = new SearchConditionData();
	/**
	 * Static, so it outlives fragment instances and is shared with DatePickerFragment.
	 */
	static SearchConditionData editingData = new SearchConditionData();

	TextView mSelSpanWeekDay;

	View mSelSpanFromContainer;
	TextView mSelSpanFrom;

	View mSelSpanToContainer;
	TextView mSelSpanTo;

	TextView mSelPlace;
	TextView mSelSort;

	View mDecideBtn;
	View mClearBtn;

	Spinner mSpinnerSpanWeekMonth;
	Spinner mSpinnerPlace;
	Spinner mSpinnerSort;
	private String[] periodLabels;
	private String[] placeLabels;
	private String[] sortLabels;

	public SearchConditionFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_search_condition, container, false);
		ButterKnife.inject(this, fragmentView);
		initViews();

		// Only a fresh start copies the confirmed conditions; after recreation the static
		// editingData keeps the unsaved edits.
		if (savedInstanceState == null) {
			editingData = confirmedData.copy();
		}
		refreshConditions(false);

		return fragmentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		//Container
		mSelSpanWeekDay.setOnClickListener(this);
		mSelSpanFromContainer.setOnClickListener(this);
		mSelSpanToContainer.setOnClickListener(this);
		mSelPlace.setOnClickListener(this);
		mSelSort.setOnClickListener(this);
		mDecideBtn.setOnClickListener(this);
		mClearBtn.setOnClickListener(this);
		//spinners
		periodLabels = setupSpinner(mSpinnerSpanWeekMonth, R.array.event_period);
		placeLabels = setupSpinner(mSpinnerPlace, R.array.event_place);
		sortLabels = setupSpinner(mSpinnerSort, R.array.event_sort);
	}

	private void refreshConditions(boolean clearData) {
		if (clearData) {
			editingData = new SearchConditionData(); //clear
		}
		updateViews();
	}

	private String[] setupSpinner(Spinner spinner, int labelsResId) {
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(),
				labelsResId,
				android.R.layout.simple_spinner_item);

		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(R.layout.custom_simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);

		// Returns the labels in adapter order, so a spinner position also indexes the returned
		// array.
		return getResources().getStringArray(labelsResId);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.sel_span_week_day:
				openSpinner(mSpinnerSpanWeekMonth);
				break;
			case R.id.sel_span_from_container:
				showDatePicker(Picker.SpanFrom.name(), editingData.dateFrom);
				break;
			case R.id.sel_span_to_container:
				showDatePicker(Picker.SpanTo.name(), editingData.dateTo);
				break;
			case R.id.sel_place:
				openSpinner(mSpinnerPlace);
				break;
			case R.id.sel_sort:
				openSpinner(mSpinnerSort);
				break;

			case R.id.decide_btn:
				// After this assignment both fields point to one object until onCreateView copies
				// or clear replaces editingData.
				confirmedData = editingData;
				confirmedData.decided = true;
				getActivity().finish();
				break;
			case R.id.clear_btn:
				refreshConditions(true);
				break;
		}
	}

	private void updateViews() {
		lastSpinnerChangeMillis = new Date().getTime();

		// period and placeIndex are used directly as spinner positions and label indexes, so they
		// must stay within the label arrays.
		mSpinnerSpanWeekMonth.setSelection(editingData.period);
		mSpinnerPlace.setSelection(editingData.placeIndex);
		mSpinnerSort.setSelection(editingData.sortType.ordinal());

		mSelSpanWeekDay.setText(periodLabels[editingData.period]);
		mSelPlace.setText(placeLabels[editingData.placeIndex]);
		mSelSort.setText(sortLabels[editingData.sortType.ordinal()]);

		String ymdCaptoin = getString(R.string.search_condition_span_ymd);
		// Dates are shown only in Date mode; an unset bound, or any other mode, shows the
		// placeholder caption.
		if (editingData.periodMode == PeriodMode.Date) {
			mSelSpanFrom.setText(editingData.dateFrom != 0 ? formatDate(editingData.dateFrom) : ymdCaptoin);
			mSelSpanTo.setText(editingData.dateTo != 0 ? formatDate(editingData.dateTo) : ymdCaptoin);
		} else {
			mSelSpanFrom.setText(ymdCaptoin);
			mSelSpanTo.setText(ymdCaptoin);
		}
	}

	private String formatDate(long epochSec) {
		// Converts seconds to milliseconds and formats in the default time zone, with month and
		// day written without leading zeros.
		DateTime dt = new DateTime(epochSec * 1000);
		String text = dt.toString("yyyy\u5e74M\u6708d\u65e5");
		return text;
	}

	private void showDatePicker(String pickerTag, long initialSelectTime) {
		DatePickerFragment f = new DatePickerFragment();
		f.selectedTime = initialSelectTime;
		f.show(getFragmentManager(), pickerTag);
	}

	private void openSpinner(Spinner spinner) {
		// Makes the spinner visible and then triggers its click, which opens the dropdown.
		spinner.setVisibility(View.VISIBLE);
		spinner.performClick();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		updateViews();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Ignore selection events fired right after updateViews() set the spinner selections
		long now = new Date().getTime();
		// setSelection in updateViews can call back here. An event at t+5 ms after a stamp at t is
		// treated as programmatic and dropped, while a user pick after 100 ms passes.
		if (now - lastSpinnerChangeMillis < 100) {
			return;
		}

		if (parent == mSpinnerSpanWeekMonth) {
			// A week/month choice replaces any date range and Recent, so toJson sends only the
			// period.
			editingData.periodMode = PeriodMode.WeekMonth;
			editingData.period = position;
			//clear span if headder selected
			editingData.dateFrom = 0;
			editingData.dateTo = 0;
			//clear recent
			if (editingData.sortType == SortType.Recent) {
				editingData.sortType = SortType.Newer;
			}
		} else if (parent == mSpinnerPlace) {
			editingData.placeIndex = position;
		} else if (parent == mSpinnerSort) {
			// The position maps to SortType by ordinal, so spinner entries must follow the enum
			// order.
			editingData.sortType = SortType.values()[position];

			//if recent selected
			if (editingData.sortType == SortType.Recent) {
				// Recent starts from the current moment in seconds, not midnight, with an open
				// end.
				editingData.dateFrom = new Date().getTime() / 1000; //to date sec
				editingData.dateTo = 0;
				editingData.periodMode = PeriodMode.Date;
				editingData.period = 0;
			}
		}

		// Also renews the timestamp, so the selections set here are ignored in turn.
		updateViews();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public static enum SortType {
		/**
		 * queryValue is what toJson sends; the declaration order fixes the ordinals used as
		 * spinner and label indexes.
		 */
		Newer("newer"),
		Older("older"),
		Recent("recent");

		public final String queryValue;
		private SortType(String queryValue) {
			this.queryValue = queryValue;
		}
	}
}
