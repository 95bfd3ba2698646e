/*
 * Thin wrappers over android.util.Log. The many alias names forward to a few core methods, and
 * each core method makes one Log call at its level. A tag argument is resolved to a string first,
 * and messages pass through String.valueOf before they are written.
 */
package com.jaltatia.cloudrouter.util;

import android.util.Log;

/**
 * Router client log: each level writes to logcat under the caller's tag (or "CloudRouter").
 */
public class LogUtil {
    private static final String TAG = "CloudRouter";

    public enum LogLevel { RELEASE, DEBUG, DEBUG_FOR_WEB_TEST }

    public enum LogMode { RELEASE, DEBUG, DEBUG_FOR_WEB_TEST }

    public static LogLevel logLevel = LogLevel.RELEASE;
    public static LogMode logMode = LogMode.RELEASE;

    /**
     * A null tag falls back to the fixed tag, and a String is used as it is. Any other object
     * gives its class's simple name, so d(this, msg) inside a class Foo logs under "Foo".
     */
    private static String tag(Object tag) {
        if (tag == null) return TAG;
        if (tag instanceof String) return (String) tag;
        return tag.getClass().getSimpleName();
    }

    /**
     * String.valueOf writes a null message as the text "null".
     */
    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void d(Object tag, String msg) { Log.d(tag(tag), String.valueOf(msg)); }
    public static void debug(String msg) { d(msg); }
    public static void debug(Object tag, String msg) { d(tag, msg); }
    /**
     * verbose has no tagged form, so it always logs under the fixed tag.
     */
    public static void verbose(String msg) { Log.v(TAG, String.valueOf(msg)); }
    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void i(Object tag, String msg) { Log.i(tag(tag), String.valueOf(msg)); }
    public static void info(String msg) { i(msg); }
    public static void info(Object tag, String msg) { i(tag, msg); }
    public static void log(String msg) { i(msg); }
    public static void log(Object tag, String msg) { i(tag, msg); }
    public static void logWithTag(Object tag, String msg) { i(tag, msg); }
    public static void warn(String msg) { Log.w(TAG, String.valueOf(msg)); }
    public static void warn(Object tag, String msg) { Log.w(tag(tag), String.valueOf(msg)); }
    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void e(Object tag, String msg) { Log.e(tag(tag), String.valueOf(msg)); }
    public static void error(String msg) { e(msg); }
    public static void error(Object tag, String msg) { e(tag, msg); }
    /**
     * The Throwable goes to Log.e, which appends its stack trace to the message.
     */
    public static void exception(Object tag, String msg, Throwable t) { Log.e(tag(tag), String.valueOf(msg), t); }
    public static void logException(Object tag, String msg, Throwable t) { exception(tag, msg, t); }
}
