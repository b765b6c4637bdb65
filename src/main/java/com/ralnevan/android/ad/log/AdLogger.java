/*
 * Static gate in front of android.util.Log: each level has a boolean switch, and a call reaches
 * Log only while its switch is on. The switches are process-wide state; only verbose and debug can
 * be changed at runtime, while info, warn and error stay on.
 */
package com.ralnevan.android.ad.log;

import android.util.Log;

public final class AdLogger {

    /**
     * Verbose and debug start off, so their calls do nothing until setVerboseEnabled or
     * setDebugEnabled is called with true.
     */
    private static boolean verboseEnabled = false;
    private static boolean debugEnabled = false;
    private static boolean infoEnabled = true;
    private static boolean warnEnabled = true;
    private static boolean errorEnabled = true;

    public static void verbose(String tag, String msg) {
        if (verboseEnabled)
            Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        if (verboseEnabled)
            Log.v(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled)
            Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debugEnabled)
            Log.d(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        if (infoEnabled)
            Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        if (infoEnabled)
            Log.i(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        if (warnEnabled)
            Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        if (warnEnabled)
            Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        if (errorEnabled)
            Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        if (errorEnabled)
            Log.e(tag, msg, t);
    }

    /**
     * Takes effect for every later debug call in the process.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setVerboseEnabled(boolean enabled) {
        verboseEnabled = enabled;
    }
}
