package com.jaltatia.foundation;

import com.jaltatia.log.TPLog;

/**
 * The older screens' logger: each level writes through the app's TPLog (debug and log at debug
 * level, info at info level).
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String text) {
        TPLog.d(tag, text);
    }

    public static void info(String tag, String text) {
        TPLog.i(tag, text);
    }

    public static void log(String tag, String text) {
        TPLog.d(tag, text);
    }
}
