/*
 * Reports plugin statistics events through the TRNDataRecordModule native module of the React
 * Native instance. Each report method builds a string map whose pluginID is a bracketed id list
 * and whose para or time is an error code, a raw timestamp or milliseconds converted to seconds.
 * It passes that map to recordEvent2, sometimes with a suffix appended to the event name. While
 * the module is unavailable events wait in pendingEvents; the next event sent once it exists first
 * flushes the queue in order, then goes out itself after nulls in its map become the string null.
 */
package plugin;

import android.util.Log;
import android.util.Pair;

import app.zenvolio.ReactNativeSetup;

import app.reactnative.ReactInstanceHelper;
import tracelog.MethodTrace;

import com.facebook.react.bridge.CatalystInstance;
import com.jaltatia.rnsdk.nativemodules.TRNDataRecordModule;
import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginVersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 埋点框架工具类
 */

public class StatsReporter {

    public static final String tag;

    /**
     * Events queued while no record module exists, oldest first; recordEvent2 appends to and
     * drains it under the class lock.
     */
    public static final ArrayList<Pair<String, Map<String, String>>> pendingEvents;

    static {
        MethodTrace.enter(10558);
        tag = StatsReporter.class.getSimpleName();
        pendingEvents = new ArrayList<>();
        MethodTrace.exit(10558);
    }

    public static Map<String, String> buildSecondsParams(String pluginID, long milliseconds) {
        MethodTrace.enter(10462);
        // Example: 1500 ms becomes 1.5.
        float seconds = (float) milliseconds / 1000;
        Map<String, String> params = buildSinglePluginParams(pluginID, String.valueOf(seconds));
        MethodTrace.exit(10462);
        return params;
    }

    /**
     * Callers pass isSecond as whether an event-name suffix is present: suffixed events carry an
     * absolute timestamp sent as is, unsuffixed ones an elapsed time in milliseconds sent as
     * seconds, so 3500 becomes 3.5.
     */
    public static Map<String, String> buildTimeParams(String pluginID, long time, boolean isSecond) {
        MethodTrace.enter(10470);
        if (isSecond) {
            Map<String, String> params = buildSinglePluginParams(pluginID, String.valueOf(time));
            MethodTrace.exit(10470);
            return params;
        } else {
            float seconds = (float) time / 1000;
            Map<String, String> params = buildSinglePluginParams(pluginID, String.valueOf(seconds));
            MethodTrace.exit(10470);
            return params;
        }

    }

    /**
     * Same rule as buildTimeParams, applied to the time field of a download-result map.
     */
    public static Map<String, String> buildDecompressParams(String pluginID, int success, String version, long consum, boolean isSecond) {
        MethodTrace.enter(10481);
        if (isSecond) {
            Map<String, String> params = buildDownloadResultParams(pluginID, success, version, String.valueOf(consum));
            MethodTrace.exit(10481);
            return params;
        } else {
            float seconds = (float) consum / 1000;
            Map<String, String> params = buildDownloadResultParams(pluginID, success, version, String.valueOf(seconds));
            MethodTrace.exit(10481);
            return params;
        }
    }

    /**
     * Example: plugins cam and lens give pluginID [cam,lens]; an empty list gives [].
     */
    public static Map<String, String> buildPluginParams(ArrayList<TPPluginVersionInfo> versionInfo, String para) {
        MethodTrace.enter(10505);
        StringBuilder pluginIDs = new StringBuilder();
        pluginIDs.append("[");
        for (int i = 0; i < versionInfo.size(); i++) {
            if (i > 0) {
                pluginIDs.append(",");
            }
            pluginIDs.append(versionInfo.get(i).pluginInfo.id);
        }
        pluginIDs.append("]");

        Map<String, String> params = new HashMap<>();
        params.put("pluginID", pluginIDs.toString());
        params.put("para", para);
        MethodTrace.exit(10505);
        return params;
    }

    /**
     * Same id list as buildPluginParams, plus the message under msg.
     */
    public static Map<String, String> buildErrorParams(ArrayList<TPPluginVersionInfo> versionInfo, String para, String msg) {
        MethodTrace.enter(10520);
        StringBuilder pluginIDs = new StringBuilder();
        pluginIDs.append("[");
        for (int i = 0; i < versionInfo.size(); i++) {
            if (i > 0) {
                pluginIDs.append(",");
            }
            pluginIDs.append(versionInfo.get(i).pluginInfo.id);
        }
        pluginIDs.append("]");

        Map<String, String> params = new HashMap<>();
        params.put("pluginID", pluginIDs.toString());
        params.put("para", para);
        params.put("msg", msg);
        MethodTrace.exit(10520);
        return params;
    }

    /**
     * A single id is wrapped the same way, so cam becomes [cam] and a null id becomes [null].
     */
    public static Map<String, String> buildSinglePluginParams(String pluginID, String para) {
        MethodTrace.enter(10488);
        Map<String, String> params = new HashMap<>();
        params.put("pluginID", "[" + pluginID + "]");
        params.put("para", para);
        MethodTrace.exit(10488);
        return params;
    }

    public static Map<String, String> buildDownloadResultParams(String pluginID, int success, String version, String time) {
        MethodTrace.enter(10494);
        Map<String, String> params = new HashMap<>();
        params.put("pluginID", "[" + pluginID + "]");
        params.put("success", String.valueOf(success));
        params.put("time", time);
        params.put("version", version);
        MethodTrace.exit(10494);
        return params;
    }

    /**
     * Resolved anew on every call; null while React Native has no catalyst instance, which makes
     * recordEvent2 queue instead of sending.
     */
    public static TRNDataRecordModule getRecordModule() {
        MethodTrace.enter(10547);
        final CatalystInstance catalystInstance = ReactInstanceHelper.getCatalystInstance(ReactNativeSetup.getReactNativeHost());
        if (catalystInstance == null) {
            Log.e(tag, "catalystInstance is null when getTRNDataRecordModule!!");
            MethodTrace.exit(10547);
            return null;
        }


        TRNDataRecordModule pluginManagerModule = (TRNDataRecordModule) catalystInstance.getNativeModule("TRNDataRecordModule");
        MethodTrace.exit(10547);
        return pluginManagerModule;
    }

    /**
     * synchronized so concurrent calls cannot interleave their queueing and flushing of
     * pendingEvents; flushing before sending keeps queued events ahead of this one.
     */
    public static synchronized void recordEvent2(String eventName, Map<String, String> eventParams) {
        MethodTrace.enter(10528);
        if (getRecordModule() == null) {
            pendingEvents.add(new Pair(eventName, eventParams));
        } else {
            flushPendingEvents();
            sanitizeParams(eventParams);
            getRecordModule().recordEvent(eventName, false, eventParams);
        }
        MethodTrace.exit(10528);
    }

    /**
     * Example: HF.DOWNLOAD with suffix _START is sent as HF.DOWNLOAD_START, and with an empty
     * suffix as HF.DOWNLOAD.
     */
    public static void recordEventWithSuffix(String eventName, Map<String, String> eventParams, String endTime) {
        MethodTrace.enter(10522);
        // 后缀 “” _END _START
        StatsReporter.recordEvent2(eventName + endTime, eventParams);
        MethodTrace.exit(10522);
    }

    // 本地内置插件解压
    public static void reportDecompressBuildIn(String pluginID, int success, String version, long consum, String isSecond) {
        MethodTrace.enter(10436);
        StatsReporter.recordEventWithSuffix("HF.DECOMPRESSBUILDIN", buildDecompressParams(pluginID, success, version, consum, isSecond.length() > 0), isSecond);
        MethodTrace.exit(10436);
    }

    // 远程插件解压
    public static void reportDecompress(String pluginID, int success, String version, long consum, String isSecond) {
        MethodTrace.enter(10426);
        StatsReporter.recordEventWithSuffix("HF.DECOMPRESS", buildDecompressParams(pluginID, success, version, consum, isSecond.length() > 0), isSecond);
        MethodTrace.exit(10426);
    }

    // 插件下载
    public static void reportDownload(String pluginID, long time, String isSecond) {
        MethodTrace.enter(10418);
        // Example: cam, 3500 and an empty suffix send HF.DOWNLOAD with para 3.5, while cam, t and
        // _END send HF.DOWNLOAD_END with t unchanged.
        StatsReporter.recordEventWithSuffix("HF.DOWNLOAD", buildTimeParams(pluginID, time, isSecond.length() > 0), isSecond);
        MethodTrace.exit(10418);
    }

    public static void reportError(String pluginID, int errorCode) {
        MethodTrace.enter(10446);
        // All three error reporters share the HF.ERROR event; para holds the error code as a
        // string.
        StatsReporter.recordEvent2("HF.ERROR", buildSinglePluginParams(pluginID, String.valueOf(errorCode)));
        MethodTrace.exit(10446);
    }

    public static void reportPluginError(ArrayList<TPPluginVersionInfo> versionInfo, int errorCode) {
        MethodTrace.enter(10452);
        StatsReporter.recordEvent2("HF.ERROR", buildPluginParams(versionInfo, String.valueOf(errorCode)));
        MethodTrace.exit(10452);
    }

    public static void reportPluginErrorMsg(ArrayList<TPPluginVersionInfo> versionInfo, int errorCode, String msg) {
        MethodTrace.enter(10456);
        StatsReporter.recordEvent2("HF.ERROR", buildErrorParams(versionInfo, String.valueOf(errorCode), msg));
        MethodTrace.exit(10456);
    }

    public static void reportUpdateAvailable(String pluginID, long time, String isSecond) {
        MethodTrace.enter(10414);
        StatsReporter.recordEventWithSuffix("HF.HAVEUPDATE", buildTimeParams(pluginID, time, isSecond.length() > 0), isSecond);
        MethodTrace.exit(10414);
    }

    public static void reportNoUpdate(String pluginID, long milliseconds) {
        MethodTrace.enter(10440);
        StatsReporter.recordEvent2("HF.NOUPDATE", buildSecondsParams(pluginID, milliseconds));
        MethodTrace.exit(10440);
    }

    public static void reportStart(ArrayList<TPPluginVersionInfo> versionInfo, long time) {
        MethodTrace.enter(10407);
        // para here is the absolute start time, not a duration.
        StatsReporter.recordEvent2("HF.START", buildPluginParams(versionInfo, String.valueOf(time)));
        MethodTrace.exit(10407);
    }

    /**
     * Replaces a null key or value with the string null: {a=null} becomes {a=null as text} and a
     * null key's value moves to the key null, overwriting any entry already there.
     */
    public static void sanitizeParams(Map<String, String> params) {
        MethodTrace.enter(10543);
        // 遍历键的副本，循环中会修改 map
        for (String key : new ArrayList<>(params.keySet())) {
            Object value = params.get(key);
            if (key == null || value == null) {
                String safeKey = "null";
                if (key != null) safeKey = key;
                String safeValue = "null";
                if (value != null) safeValue = value.toString();
                // Removing before putting matters for a null key, whose entry would otherwise stay
                // beside its renamed copy.
                params.remove(key);
                params.put(safeKey,safeValue);
            }
        }
        MethodTrace.exit(10543);
    }

    public static void flushPendingEvents() {
        MethodTrace.enter(10555);
        // Without the module the queue is left intact for a later call.
        if (getRecordModule() == null) {
            MethodTrace.exit(10555);
            return;
        }
        Iterator<Pair<String, Map<String, String>>> iterator = pendingEvents.iterator();
        while (iterator.hasNext()) {
            Pair<String, Map<String, String>> pair = iterator.next();
            sanitizeParams(pair.second);
            getRecordModule().recordEvent(pair.first, false, pair.second);
            // Each event leaves the queue only after recordEvent returns, so if sending throws,
            // that event and the later ones stay queued.
            iterator.remove();
        }
        MethodTrace.exit(10555);
    }



}
