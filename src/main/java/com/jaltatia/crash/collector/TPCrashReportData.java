/*
 * Stores crash fields as string pairs in a JSON object that several collector threads fill at
 * once. It then turns them into a map, or into a JSON string for saving.
 */
package com.jaltatia.crash.collector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tracelog.MethodTrace;

import org.json.JSONObject;
import org.json.JSONStringer;

public final class TPCrashReportData {

    private final JSONObject json;

    public TPCrashReportData() {
        MethodTrace.enter(530);
        json = new JSONObject();
        MethodTrace.exit(530);
    }

    public Object get(String key) {
        MethodTrace.enter(542);
        Object object = json.opt(key);
        MethodTrace.exit(542);
        return object;
    }

    /**
     * Synchronized because collectors write from pool threads. A null value is stored as an empty
     * string, and any JSON error is dropped, leaving that entry unset.
     */
    public synchronized void put(final String key, final String value) {
        MethodTrace.enter(536);
        try {
            if (value == null) {
                json.put(key, "");
            } else {
                json.put(key, value);
            }
        } catch (Exception ignored) {
        }
        MethodTrace.exit(536);
    }

    /**
     * The key is the field's toString(), so both put methods write to the same keys.
     */
    public synchronized void put(final TPCollectField key, final String value) {
        MethodTrace.enter(540);
        put(key.toString(), value);
        MethodTrace.exit(540);
    }

    /**
     * Built from toMap, so key order follows the HashMap and not the order of insertion. Any
     * failure returns an empty string instead of throwing.
     */
    public String toFormattedString() {
        MethodTrace.enter(550);
        try {
            final Map<String, Object> map = toMap();
            final JSONStringer js = new JSONStringer();

            js.object();
            for (final Map.Entry<String, Object> e : map.entrySet()) {
                js.key(e.getKey()).value(e.getValue());
            }
            js.endObject();
            String jsonStr = js.toString();
            MethodTrace.exit(550);
            return jsonStr;
        } catch (Exception ignored) {
            MethodTrace.exit(550);
            return "";
        }
    }

    public Map<String, Object> toMap() {
        MethodTrace.enter(546);
        // Sized to the current number of entries; each value is read back through get.
        final Map<String, Object> map = new HashMap<>(json.length());
        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            map.put(key, get(key));
        }
        MethodTrace.exit(546);
        return map;
    }
}
