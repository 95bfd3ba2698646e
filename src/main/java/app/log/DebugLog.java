/*
 * Sends debug and error lines to Android's Log only while AppConfig.enabled is true, wrapping each
 * call in matching MethodTrace enter and exit numbers.
 */
package app.log;

import android.util.Log;
import app.config.AppConfig;
import tracelog.MethodTrace;

public class DebugLog {

    public static void logDebug(String tag, String log) {
        MethodTrace.enter(11040);
        if (AppConfig.enabled) {
            Log.d(tag, log);
        }
        MethodTrace.exit(11040);
    }

    public static void logError(String tag, String log) {
        MethodTrace.enter(11044);
        if (AppConfig.enabled) {
            Log.e(tag, log);
        }
        MethodTrace.exit(11044);
    }

}
