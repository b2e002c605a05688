package cn.m4399.recharge.util;

import android.util.Log;

/**
 * The SDK's log. A message with arguments is a {@link String#format} pattern; one without is
 * logged as it is. The two-string forms of log, debug, info and error take a tag and a message.
 */
public class Logger {
    private static final String TAG = "m4399";

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void log(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logFormat(String msg, Object... args) {
        log(msg, args);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
