/*
 * Sends log messages to android.util.Log, gated by the static enabled flag. Each message is tagged
 * with the caller's file and line, taken from a fresh stack trace, and prefixed with a timestamp.
 * Every public level method funnels into writeLog, which looks up the Log method to call by
 * reflection from its name argument.
 */
package com.obtarel.moonshot.common.util;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogUtil {

    /**
     * A static boolean starts false, so every message is dropped until setEnabled(true) is called.
     */
    public static boolean enabled;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created on first
     * use.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("", Locale.JAPAN);
        }

    };

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    /** スタックトレースも出力する */
    public static void logException(Throwable e) {
        // A null e throws NullPointerException before anything is written. The exception line
        // comes first, then one line per stack frame.
        writeLog("", e.toString());
        for (final StackTraceElement item : e.getStackTrace()) {
            writeLog("", item.toString());
        }
    }

    public static void logVerbose(String message) {
        writeLog("", message);
    }

    public static void logInfo(String message) {
        writeLog("", message);
    }

    public static void logWarning(String message) {
        writeLog("", message);
    }

    public static void logDebug(String message) {
        writeLog("", message);
    }

    public static void logError(String message) {
        writeLog("", message);
    }

    /**
     * Log出力する.
     *
     * @param methodName Logの出力メソッド名
     * @param message    ログメッセージ
     */
    private static void writeLog(final String methodName, String message) {
        if (!enabled) {
            return;
        } else if (null == message) {
            message = "(null)";
        }

        // スタックトレースから呼び出し元のファイル名と行番号を特定
        final Throwable throwable = new Throwable();
        final StringBuilder sb = new StringBuilder();
        boolean isPreviousLogUtil = false;
        for (final StackTraceElement stackTrace : throwable.getStackTrace()) {
            if (LogUtil.class.getName().equals(stackTrace.getClassName())) {
                isPreviousLogUtil = true;
                continue;
            } else if (isPreviousLogUtil) {
                sb.append(stackTrace.getFileName()).append(":").append(stackTrace.getLineNumber());
                break;
            }
        }
        // Stays empty when no frame follows the LogUtil frames, so the tag falls back to "(null)".
        if (0 == sb.length()) {
            sb.append("(null)");
        }

        // メッセージを組み立て
        message = DATE_FORMAT.get().format(new Date()) + ":" + message;

        // 各メソッドを呼び出す
        try {
            // Static Log methods are invoked with a null receiver. Any reflection failure is
            // wrapped in RuntimeException and reaches the code that called the log method.
            Log.class.getMethod(methodName, String.class, String.class).invoke(null, "[app-pj] " + sb + " ", message);
        } catch (final NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (final InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
