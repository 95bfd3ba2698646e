package com.jaltatia.slpservicejni.RouterApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.LongValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpDeviceEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpDeviceWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.StringValueWrapperEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the native library libRouterCommJNI (the router's SLP client and the cloud client
 * behind RouterComm's native methods), which can't be had. Each method here does the work of the
 * native method of the same name over HTTP/JSON against the router at the app's router address
 * setting (AppPrefs.getRouterIp, or the address given by appSLPSetRouterIPNative); see
 * stubs.router.StandInRouter for the requests. Only the natives that the app's jobs reach are
 * here. RouterComm's natives of these names call these methods.
 * Errors: -1 when the router can't be reached, else the router's error code.
 */
public class RouterCommJNI {
    public static final int UNREACHABLE = -1;

    private static String routerIp;
    /** The error code of the last request that failed, 0 while none has. */
    private static int lastError;
    /** Parameters set for the next cloud call, and the last reply, per cloud method. */
    private static final Map<String, JsonObject> cloudParams = new HashMap<>();
    private static final Map<String, JsonObject> cloudResults = new HashMap<>();

    /** The stand-in is plain JVM code: there is no library to load. */
    public static void loadLibrary(String name) {
    }

    public static synchronized void appSLPSetRouterIPNative(String ip) {
        routerIp = ip;
    }

    public static synchronized String appSLPGetRouterIPNative() {
        return routerIp != null ? routerIp : AppPrefs.getRouterIp("");
    }

    /**
     * LAN search: on this machine the only router is the one at the router address, found when it
     * answers with its device info (model, name, MAC, firmware). None found is an empty list.
     */
    public static SlpDeviceWrapperEntity appSLPDiscoverDeviceNative(int timeoutSeconds) {
        ArrayList<SlpDeviceEntity> found = new ArrayList<>();
        StringValueWrapperEntity model = appSLPGetStringValueNative("device_info", "info", "model");
        if (model.getErrorCode() == 0) {
            found.add(new SlpDeviceEntity(1,
                    appSLPGetStringValueNative("device_info", "info", "mac").getStringValue(),
                    model.getStringValue(),
                    appSLPGetStringValueNative("device_info", "info", "hw_version").getStringValue(),
                    appSLPGetRouterIPNative(), null,
                    appSLPGetStringValueNative("device_info", "info", "device_name").getStringValue(),
                    appSLPGetStringValueNative("device_info", "info", "sw_version").getStringValue()));
        }
        return new SlpDeviceWrapperEntity(found, found.size(), 0);
    }

    // ---- router settings (module / section / property) ----

    public static IntValueWrapperEntity appSLPGetIntValueNative(String module, String section, String property) {
        JsonObject r = get(module, section, property);
        int code = code(r);
        return new IntValueWrapperEntity(code == 0 ? asInt(r.get("value")) : 0, code);
    }

    public static StringValueWrapperEntity appSLPGetStringValueNative(String module, String section, String property) {
        JsonObject r = get(module, section, property);
        int code = code(r);
        return new StringValueWrapperEntity(code == 0 ? asString(r.get("value")) : null, code);
    }

    public static LongValueWrapperEntity appSLPGetLongValueNative(String module, String section, String property) {
        JsonObject r = get(module, section, property);
        int code = code(r);
        return new LongValueWrapperEntity(code == 0 ? r.get("value").getAsLong() : 0, code);
    }

    public static int appSLPNumInstanceForPropertyInGetNative(String module, String section, String property, int index) {
        JsonObject r = get(module, section, property);
        if (code(r) != 0) return 0;
        JsonElement value = r.get("value");
        return value.isJsonArray() ? value.getAsJsonArray().size() : 1;
    }

    public static IntValueWrapperEntity appSLPGetIntValueAtNative(String module, String section, String property, int index, int position) {
        JsonElement e = element(module, section, property, position);
        return e == null ? new IntValueWrapperEntity(0, -2) : new IntValueWrapperEntity(asInt(e), 0);
    }

    public static LongValueWrapperEntity appSLPGetLongValueAtNative(String module, String section, String property, int index, int position) {
        JsonElement e = element(module, section, property, position);
        return e == null ? new LongValueWrapperEntity(0, -2) : new LongValueWrapperEntity(e.getAsLong(), 0);
    }

    public static StringValueWrapperEntity appSLPGetStringValueAtNative(String module, String section, String property, int index, int position) {
        JsonElement e = element(module, section, property, position);
        return e == null ? new StringValueWrapperEntity(null, -2) : new StringValueWrapperEntity(asString(e), 0);
    }

    /**
     * The router's description of a property (what may be set: type, min, max, named values), kept
     * in its "property_spec" data under "module.section"; a property it does not describe is -2.
     */
    public static SlpPropertyWrapperEntity appSLPGetPropertyNative(String module, String section, String property) {
        JsonObject r = get("property_spec", module + "." + section, property);
        int code = code(r);
        if (code != 0 || !r.get("value").isJsonObject()) return new SlpPropertyWrapperEntity(null, code != 0 ? code : -2);
        JsonObject d = r.getAsJsonObject("value");
        ArrayList<String> names = new ArrayList<>();
        if (d.has("names")) for (JsonElement n : d.getAsJsonArray("names")) names.add(n.getAsString());
        return new SlpPropertyWrapperEntity(new SlpPropertyEntity(property, property, 0, asInt(d.get("type")),
                asInt(d.get("min")), asInt(d.get("max")), 0, 0, names, 0, 0), 0);
    }

    public static int appSLPSetIntValueNative(String module, String section, String property, int value) {
        JsonObject body = new JsonObject();
        body.addProperty("value", value);
        return code(post(slpPath(module, section, property), body));
    }

    public static int appSLPSetStringValueNative(String module, String section, String property, String value) {
        JsonObject body = new JsonObject();
        body.addProperty("value", value);
        return code(post(slpPath(module, section, property), body));
    }

    public static int appSLPSetIntValueAtNative(String module, String section, String property, int index, int position, int value) {
        JsonObject body = new JsonObject();
        body.addProperty("value", value);
        body.addProperty("index", position);
        return code(post(slpPath(module, section, property), body));
    }

    public static int appSLPSetStringValueAtNative(String module, String section, String property, int index, int position, String value) {
        JsonObject body = new JsonObject();
        body.addProperty("value", value);
        body.addProperty("index", position);
        return code(post(slpPath(module, section, property), body));
    }

    /** Runs a router action such as reboot. */
    public static int appCallSLPMethodNative(String method, int value) {
        JsonObject body = new JsonObject();
        body.addProperty("value", value);
        return code(post("/slp-call/" + enc(method), body));
    }

    /** The last failed request's error, as text; null while none has failed. */
    public static synchronized String appGetLastErrorMessageNative() {
        return lastError == 0 ? null : "Error " + lastError;
    }

    /** The library's own text for an error code: none here, so callers show the code. */
    public static StringValueWrapperEntity appGetMessageFromErrorCodeNative(int code) {
        return new StringValueWrapperEntity(null, -1);
    }

    // ---- cloud account calls: parameters, call, then the reply's fields ----

    public static synchronized int appCloudSetStringValueNative(String method, String field, String value) {
        cloudParams.computeIfAbsent(method, k -> new JsonObject()).addProperty(field, value);
        return 0;
    }

    public static synchronized int appCloudSetIntValueNative(String method, String field, int value) {
        cloudParams.computeIfAbsent(method, k -> new JsonObject()).addProperty(field, value);
        return 0;
    }

    public static int appCloudCallMethodNative(String method, int value) {
        JsonObject params;
        synchronized (RouterCommJNI.class) {
            params = cloudParams.remove(method);
        }
        JsonObject r = post("/cloud/" + enc(method), params != null ? params : new JsonObject());
        int code = code(r);
        synchronized (RouterCommJNI.class) {
            if (code == 0 && r.has("result")) {
                cloudResults.put(method, r.getAsJsonObject("result"));
            } else {
                cloudResults.remove(method);
            }
        }
        return code;
    }

    public static synchronized IntValueWrapperEntity appCloudGetIntValueNative(String method, String field) {
        JsonObject result = cloudResults.get(method);
        return result != null && result.has(field) ? new IntValueWrapperEntity(asInt(result.get(field)), 0) : new IntValueWrapperEntity(0, -2);
    }

    public static synchronized StringValueWrapperEntity appCloudGetStringValueNative(String method, String field) {
        JsonObject result = cloudResults.get(method);
        return result != null && result.has(field) ? new StringValueWrapperEntity(asString(result.get(field)), 0) : new StringValueWrapperEntity(null, -2);
    }

    /** The session token of the last successful sign-in ("login" reply field "token"). */
    public static synchronized String appCloudGetTokenNative() {
        JsonObject login = cloudResults.get("login");
        return login != null && login.has("token") ? login.get("token").getAsString() : null;
    }

    public static synchronized int appCloudNumInstanceForPropertyInGetNative(String method, String field) {
        JsonObject result = cloudResults.get(method);
        if (result == null || !result.has(field)) return 0;
        return result.get(field).isJsonArray() ? result.getAsJsonArray(field).size() : 1;
    }

    public static synchronized StringValueWrapperEntity appCloudGetStringValueAtNative(String method, String field, int index) {
        JsonElement e = cloudElement(method, field, index);
        return e == null ? new StringValueWrapperEntity(null, -2) : new StringValueWrapperEntity(asString(e), 0);
    }

    public static synchronized IntValueWrapperEntity appCloudGetIntValueAtNative(String method, String field, int index) {
        JsonElement e = cloudElement(method, field, index);
        return e == null ? new IntValueWrapperEntity(0, -2) : new IntValueWrapperEntity(asInt(e), 0);
    }

    private static JsonElement cloudElement(String method, String field, int index) {
        JsonObject result = cloudResults.get(method);
        if (result == null || !result.has(field) || !result.get(field).isJsonArray()) return null;
        JsonArray list = result.getAsJsonArray(field);
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    // ---- transport ----

    private static JsonElement element(String module, String section, String property, int position) {
        JsonObject r = get(module, section, property);
        if (code(r) != 0 || !r.get("value").isJsonArray()) return null;
        JsonArray list = r.getAsJsonArray("value");
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    private static JsonObject get(String module, String section, String property) {
        return request("GET", slpPath(module, section, property), null);
    }

    private static JsonObject post(String path, JsonObject body) {
        return request("POST", path, body);
    }

    private static String slpPath(String module, String section, String property) {
        return "/slp/" + enc(module) + "/" + enc(section) + "/" + enc(property);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return s;
        }
    }

    private static JsonObject request(String method, String path, JsonObject body) {
        String address = appSLPGetRouterIPNative();
        if (address == null || address.isEmpty()) return null;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + address + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestMethod(method);
            if (body != null) {
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(bytes);
                }
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
                return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static int code(JsonObject reply) {
        int code = reply == null ? UNREACHABLE : reply.get("error_code").getAsInt();
        if (code != 0) {
            synchronized (RouterCommJNI.class) {
                lastError = code;
            }
        }
        return code;
    }

    private static int asInt(JsonElement e) {
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String asString(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
