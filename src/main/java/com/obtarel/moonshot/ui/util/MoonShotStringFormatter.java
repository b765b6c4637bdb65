package com.obtarel.moonshot.ui.util;

import java.util.Date;

/**
 * Formats the current date for the analytics screens.
 */
public final class MoonShotStringFormatter {

    private MoonShotStringFormatter() {
    }

    /** Date and time stamp of a receipt, e.g. "2015/3/07 9:05:00". */
    public static String getReceiptDate() {
        return TimeUtil.formatDateTime(new Date());
    }

    /** Today's date, e.g. "2015年3月7日". */
    public static String formatCurrentDate() {
        return TimeUtil.formatUnixDate((int) (System.currentTimeMillis() / 1000L));
    }
}
