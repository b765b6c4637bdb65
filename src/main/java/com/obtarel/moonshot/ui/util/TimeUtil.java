/*
 * Turns timestamps into display text: relative "time ago" messages built from app string
 * resources, and absolute date text built from Date objects or Unix seconds. Both elapsed
 * formatters use the same thresholds of 60, 3600 and 86400 seconds. The HTML variant wraps each
 * result under one day in a red font tag. SimpleDateFormat formats in the device's default time
 * zone.
 */
package com.obtarel.moonshot.ui.util;

import com.obtarel.moonshot.app.MyApp;
import com.hackadoll.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final public class TimeUtil {

	// elapsed time utility method. Shows the elapsed time since the given time, recent values highlighted
	public static String formatElapsedHtml(Date date) {
		if (date == null ) {
			return "";
		}

		String message;
		// Whole seconds between now and the date, truncated by integer division. A date in the
		// future gives a negative value, which falls into the first branch.
		long seconds = (new Date().getTime() - date.getTime())/1000;
		
		if (seconds < 60) {
			// Anything under a minute, including negative ages, is shown as 1 minute rather than
			// 0.
			message = "<font color=\"#f14b4b\">" + MyApp.getInstance().getString(R.string.common_message_time_before_min, 1) + "</font>";
		} else if (seconds < 60*60) {
			message = "<font color=\"#f14b4b\">" + MyApp.getInstance().getString(R.string.common_message_time_before_min, (int)(seconds/60)) + "</font>";
		}else if (seconds < 60*60*24) {
			// Example: 7300 seconds gives 7300/3600 = 2 hours, because the int cast truncates and
			// never rounds.
			message = "<font color=\"#f14b4b\">" + MyApp.getInstance().getString(R.string.common_message_time_before_hour, (int)(seconds/(60*60))) + "</font>";
		}else {
			// Only this day branch has no color, so only ages under one day are highlighted.
			message = MyApp.getInstance().getString(R.string.common_message_time_before_day, (int)(seconds/(60*60*24)));
		}
		
		return message;
	}
	
	// elapsed time utility method. Shows the elapsed time since the given time
	public static String formatElapsedText(Date date) {
		if (date == null ) {
			return "";
		}

		String message;
		long seconds = (new Date().getTime() - date.getTime())/1000;
		
		if (seconds < 60) {
			message = MyApp.getInstance().getString(R.string.common_message_time_before_min, 1);
		} else if (seconds < 60*60) {
			message = MyApp.getInstance().getString(R.string.common_message_time_before_min, (int)(seconds/60));
		}else if (seconds < 60*60*24) {
			message = MyApp.getInstance().getString(R.string.common_message_time_before_hour, (int)(seconds/(60*60)));
		}else {
			message = MyApp.getInstance().getString(R.string.common_message_time_before_day, (int)(seconds/(60*60*24)));
		}
		
		return message;
	}
	
	// Get unix time in seconds, convert to date object
	public static Date fromUnixSeconds(int unixSeconds) {
		// Widening to long before multiplying keeps large inputs from overflowing. For example,
		// 1,500,000,000 times 1000 is far beyond the int range.
		return new Date((long)unixSeconds*1000);
	}
	
	public static String formatDateTime(Date d) {
		// A new formatter is built on each call. Month and hour are unpadded, while day, minutes
		// and seconds are padded to two digits.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/M/dd H:mm:ss");
		
		return format.format(d);
	}
	
	public static String formatUnixDateTime(int unixSeconds) {
		Date d = fromUnixSeconds(unixSeconds);
		
		return formatDateTime(d);
	}

	public static String formatUnixDate(int unixSeconds) {
		// Uses the same long conversion as fromUnixSeconds. The pattern puts a quoted literal
		// character after the year, the month and the day, and pads neither month nor day.
		Date d = new Date((long)unixSeconds*1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy'年'M'月'd'日'");
		
		return format.format(d);
	}
}
