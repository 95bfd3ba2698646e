/*
 * Each public method builds a JSON "get" or "set" body for one module of the router's JSON
 * interface and hands it to post. post runs request on the TaskExecutor, which sends the body by
 * HTTP POST to /ds at the address AppPrefs holds. The reply text or a -1 error then goes to the
 * callback through the main-thread handler. The context, showLoading and tag arguments are not
 * read by any method here. getHyfiLightStatus alone reshapes the reply before passing it on.
 */
package com.jaltatia.cloudrouter.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.core.main.exec.TaskExecutor;

/**
 * The router's JSON interface ("ds" requests: {"method":"get"|"set", module:{...}}), at the
 * router address setting. The reply text goes to the callback, which checks its error_code; a
 * router that can't be reached is an error (-1).
 */
public class DutApi {
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever worker thread finished
     * the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Pending realtime messages of the router (system.realtime_push_msg). */
    public static void getRealtimeMsg(Object context, boolean showLoading, Object tag, ApiCallback callback) {
        post("{\"method\":\"get\",\"system\":{\"name\":[\"realtime_push_msg\"]}}", callback);
    }

    /** The WAN connection state (network.wan_status). */
    public static void getWanStatus(Object context, boolean showLoading, Object tag, ApiCallback callback) {
        post("{\"method\":\"get\",\"network\":{\"name\":[\"wan_status\"]}}", callback);
    }

    /** The hyfi light's state ("1" on) as {error_code, status}, from the router's hyfi_light.status. */
    public static void getHyfiLightStatus(Object context, boolean showLoading, Object tag, final ApiCallback callback) {
        post("{\"method\":\"get\",\"hyfi_light\":{\"name\":[\"status\"]}}", new ApiCallback() {
            @Override
            public void onError(TPException e) {
                callback.onError(e);
            }

            @Override
            public void onComplete(String result) {
                // The keys of the nested object are copied to the top level, and the nested object
                // stays in place. For example, {"error_code":0,"hyfi_light":{"status":"1"}}
                // becomes {"error_code":0,"hyfi_light":{"status":"1"},"status":"1"}. A top-level
                // key with the same name would be overwritten.
                JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
                if (reply.has("hyfi_light")) {
                    for (String name : reply.getAsJsonObject("hyfi_light").keySet()) {
                        reply.add(name, reply.getAsJsonObject("hyfi_light").get(name));
                    }
                }
                callback.onComplete(reply.toString());
            }
        });
    }

    /** Switches the hyfi light: status "1" on, "0" off. */
    public static void setHyfiLight(Object context, boolean showLoading, Object tag, String status, ApiCallback callback) {
        // Built with Gson rather than a literal, giving
        // {"method":"set","hyfi_light":{"status":"1"}} for status "1".
        JsonObject light = new JsonObject();
        light.addProperty("status", status);
        JsonObject request = new JsonObject();
        request.addProperty("method", "set");
        request.add("hyfi_light", light);
        post(request.toString(), callback);
    }

    /** The extender scan's state (hyfi.scan_ext_status: status "0" idle). */
    public static void getScanExtStatus(Object context, boolean showLoading, Object tag, ApiCallback callback) {
        post("{\"method\":\"get\",\"hyfi\":{\"name\":[\"scan_ext_status\"]}}", callback);
    }

    /** Starts the router's scan for extenders (hyfi.scan_ext). */
    public static void setScanExt(Object context, boolean showLoading, Object tag, ApiCallback callback) {
        post("{\"method\":\"set\",\"hyfi\":{\"scan_ext\":{\"status\":\"1\"}}}", callback);
    }

    /** The powerline network's name and MAC (hyfi.plc). */
    public static void getPlcInfo(Object context, boolean showLoading, Object tag, ApiCallback callback) {
        post("{\"method\":\"get\",\"hyfi\":{\"name\":[\"plc\"]}}", callback);
    }

    /** Renames the powerline network (hyfi.plc.name). */
    public static void setPlcName(Object context, boolean showLoading, Object tag, String name, ApiCallback callback) {
        // The name comes from the user, so Gson builds
        // {"method":"set","hyfi":{"plc":{"name":...}}}. Gson escapes quotes and backslashes in the
        // name, which splicing it into a literal would not do.
        JsonObject plc = new JsonObject();
        plc.addProperty("name", name);
        JsonObject hyfi = new JsonObject();
        hyfi.add("plc", plc);
        JsonObject request = new JsonObject();
        request.addProperty("method", "set");
        request.add("hyfi", hyfi);
        post(request.toString(), callback);
    }

    /**
     * The caller's body is sent unchanged, so it must already be a complete request object.
     */
    public static void postData(String data, ApiCallback callback) {
        post(data, callback);
    }

    /**
     * The network call runs on the executor because Android rejects network I/O on the main
     * thread. Any exception becomes a TPException with code -1, including connect and read
     * timeouts and HTTP error statuses. String.valueOf turns a null message into "null".
     */
    public static void post(final String data, final ApiCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String reply = request(data);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(reply);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new TPException(-1, String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        });
    }

    private static String request(String data) throws Exception {
        // Gives up after 5 s if it cannot connect and after 10 s if no reply data arrives.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + AppPrefs.getRouterIp("") + "/ds").openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        byte[] body = data.getBytes(StandardCharsets.UTF_8);
        // The body length is known up front, so Content-Length is sent and the body is streamed
        // without being buffered.
        c.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        } catch (Exception e) {
            c.disconnect();
            throw e;
        }
        // getInputStream throws for HTTP error statuses, so those reach onError as well. All the
        // bytes are collected before UTF-8 decoding, so a multibyte character split across two
        // 4096-byte reads still decodes correctly.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            return buf.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
