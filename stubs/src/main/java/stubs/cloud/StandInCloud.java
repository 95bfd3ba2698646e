package stubs.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import stubs.device.StandInDevices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the vendor cloud (its account, device-list, voice-message, message, order, discover and service-URL services), which
 * can't be had: a small HTTP server on this machine's loopback that answers the app's cloud requests where
 * NetworkUtilNative sends them (POST {service URL}{path}/{method}; where the path ends in "/", the body names the
 * method: {"method":"requestUrl","params":{...}}), each answer {"error_code":0,"result":{...}} or an error code,
 * from one state (stubs/cloud/cloud.json):
 *   account      the one account: cloudUserName (its e-mail), cloudPassword, mobile, unreadFeedback, bindFeatureEnabled
 *                and terminalBound (its terminal binding, which the account safety page shows)
 *                (securityVerified: whether it passed the security verification a device's delete asks first)
 *   homes        its homes: groupId, name, identity (MY_FAMILY, CUSTOM); added, renamed and deleted by the family page
 *   devices      its devices as the device list gives them (deviceId, alias, deviceType, devTag ...), each in the
 *                home pGroupId (a device in none, the router, is listed only to the router app; the LAN camera is
 *                bound to no account: its qrCode and qrCodeVersion are its code's, bindDevice puts it in the account's home)
 *   messages     the voice messages left at its devices (deviceId, timestamp, status unread/read, ...)
 *   deviceMessages  its devices' event messages, as the message service keeps them (cloudDeviceID, channelID,
 *                messageIndex, time in seconds, messageType, messageSubType, hasRead, resources: its pictures' names)
 *   orders       the orders placed (none at first)
 *   vouchers     its cloud service vouchers (coupons: status UNUSED, USED or EXPIRED; none)
 *   entrusts     the device entrustments, the account's and those made to it (see entrust(...); one: the second
 *                account's camera lent to the account, not taken over yet)
 *   otherAccounts, friends, shares, shareServices  the share service: the other accounts the cloud knows (with their
 *                devices, in the device fields), the account's
 *                friends, the shares it made and was made, the channels' share services (see share(...))
 *   socialShares the account's social shares (links to other apps; see socialShare(...))
 *   serviceUrls  the service URL answer (requestUrl); "{self}" in it stands for this server's address
 *   discover     the discover tab's shopping cloud (POST /discovery/{path}): products (the carousel's isCarousel 1),
 *                videos, information (by type), search keywords, video comments (targetId; posted ones added)
 *   feedbacks    the feedbacks sent from the mine tab's form (none at first; made by the first, see feedback(...))
 *   faqs         the help page's FAQ entries (faqType hot, skill or other; faqTitle, faqLink), see faqList(...)
 *   offlineAlarms  its devices' offline alarms by deviceId (enabled, allTime, intervals; none set at first: off)
 *   firmware     firmware releases (deviceModel, fwVer, ...), offered to devices of that model on an older fwVer (none)
 *   cloudServices  its device channels' cloud storage services (deviceId, channelId, serviceId, productId, productName,
 *                state, origin, fileDuration, startTimestamp and endTimestamp in ms); a channel with none: state "unused"
 *                (a trial offered: state "unprobation" with probationDays)
 *   aiAnalysisServices, aiAssistantServices  its device channels' AI services, in the services' fields (see aiService; none)
 *   coupons      its discount coupons (couponStatus UNUSED, USED or EXPIRED; none)
 *   flowCards    its devices' flow (SIM) cards, by deviceId (none)
 *   cloudEvents  its channels' cloud events: pet highlights, time and study miniatures (service, deviceId, channelId,
 *                timestamp in ms ...; none)
 *   cloudSpace   its cloud space: capacity, usedSize in bytes, the regularService held (none)
 *   companyService  the account's company share service (its state; devices: deviceId, channelId, errorCode)
 *   appVersions  the app's releases (appPackageName, platform, versionCode ...; the newest is answered)
 *   productIntros  the shopping cloud's product intros by productModel (the device pictures; no picture here)
 *   plugins      the plug-in server's plug-ins: package (the file served, from the project's root), releaseVersion and
 *                attachments (id, versionCode, versionName ...), offered where newer than the installed one
 * Sign-in checks the account and password; what the app changes (rename, delete or move a device, read or
 * delete a message, an order) changes the state; no payment is taken, so an order stays unpaid; a method the
 * state does not answer gets UNKNOWN_METHOD. The router stand-in hands its cloud calls here (routerCall).
 * Requests under /device/ are the devices' own (StandInDevices: each device entry's "device" block).
 */
public class StandInCloud {
    /** Sign-in refused: the password is wrong (the code the router app's sign-in names for it). */
    public static final int WRONG_PASSWORD = -20200;
    /** Sign-in refused: no such account (the code the router app's sign-in marks the account field for). */
    public static final int NO_ACCOUNT = -20600;
    /** No such device, message or order of the account (the network library's "device not found"). */
    public static final int NOT_FOUND = -6;
    /** A method this cloud does not answer (the network library's invalid-request code). */
    public static final int UNKNOWN_METHOD = -600002;
    /** No WeChat user is bound to the account (the network library's EC_ACCOUNT_NOT_BIND_WECHAT). */
    public static final int NOT_BOUND_WECHAT = -29104;
    /** A trial asked of a channel the state offers none (a guess in the cloud storage service's codes, beside its -82102). */
    public static final int NO_TRIAL = -82101;
    /** A device bound to an account already (guess: the code on which the app asks which account type holds the device). */
    public static final int BOUND = -20506;
    /** A verification or entrust code that matches nothing the cloud sent (the code the app's verify screens take for a wrong code). */
    public static final int WRONG_CODE = -20676;
    /** The password of the plug-in server's key store (startPluginServer), which the caller makes the JVM's trust store. */
    public static final String PLUGIN_STORE_PASSWORD = "stand-in";

    private final JsonObject state;
    private HttpServer server;
    private HttpsServer pluginServer;
    private File pluginKeyStore;

    public StandInCloud(String stateJson) {
        state = JsonParser.parseString(stateJson).getAsJsonObject();
    }

    /** Listens on 127.0.0.1 on a free port; returns its URL, "http://127.0.0.1:port". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
        server.createContext("/", this::handle);
        server.start();
        return getUrl();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pluginServer != null) pluginServer.stop(0);
    }

    /**
     * Starts the plug-in server (the app's AppConfig.baseUrl: getAppResource, and the packages at /plugins/{id}) on
     * 127.0.0.1, over HTTPS, which the plug-in check and its downloads take alone: its certificate, for 127.0.0.1, is made
     * now by the JDK's keytool into a PKCS12 key store (getPluginKeyStore, password PLUGIN_STORE_PASSWORD) that the caller
     * makes the JVM's trust store. Returns its URL, "https://127.0.0.1:port/".
     */
    public String startPluginServer() throws IOException, GeneralSecurityException, InterruptedException {
        pluginKeyStore = File.createTempFile("plugin-server", ".p12");
        pluginKeyStore.delete();
        pluginKeyStore.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
                pluginKeyStore.getPath(), "-storetype", "PKCS12", "-storepass", PLUGIN_STORE_PASSWORD, "-alias", "plugin-server",
                "-keyalg", "EC", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) throw new IOException("keytool could not make the plug-in server's certificate");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(pluginKeyStore)) {
            keys.load(in, PLUGIN_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PLUGIN_STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        pluginServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
        pluginServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        pluginServer.createContext("/", this::handle);
        pluginServer.createContext("/plugins/", this::servePackage);
        pluginServer.start();
        return getPluginUrl();
    }

    public String getPluginUrl() {
        return "https://127.0.0.1:" + pluginServer.getAddress().getPort() + "/";
    }

    public File getPluginKeyStore() {
        return pluginKeyStore;
    }

    /** GET /plugins/{id}: the package of the state's plug-in id (404: none). */
    private void servePackage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject plugin;
        synchronized (this) {
            plugin = plugin(path.substring(path.lastIndexOf('/') + 1));
        }
        byte[] bytes = plugin == null ? new byte[0] : packageOf(plugin);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(plugin == null ? 404 : 200, plugin == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The state's plug-in whose attachments name id [id], or null. */
    private JsonObject plugin(String id) {
        for (JsonElement e : state.getAsJsonArray("plugins")) {
            if (str(e.getAsJsonObject().getAsJsonObject("attachments"), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The bytes of a plug-in's package (its "package": a file, from the project's root). */
    private static byte[] packageOf(JsonObject plugin) {
        try {
            return Files.readAllBytes(Paths.get(str(plugin, "package")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the dotted version [a] is newer than [b] ("1.2.0" than "1.1.9"). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }

    /**
     * The device pictures' product intros (the shopping cloud's POST /discovery/product/intro/, a list, not an object):
     * the state's productIntros of the asked productModels.
     */
    private JsonObject productIntro(JsonObject request) {
        JsonArray asked = request.has("productModels") ? request.getAsJsonArray("productModels") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("productIntros")) {
            if (asked.contains(e.getAsJsonObject().get("productModel"))) list.add(e);
        }
        log("product/intro/", 0);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 0);
        reply.add("result", list);
        return reply;
    }

    public synchronized JsonObject getState() {
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        byte[] bytes = new Gson().toJson(answer(exchange.getRequestURI().getPath(), body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to a request at [path] with the JSON [body]; each call is logged in the state's "calls" (method and code). */
    public synchronized JsonObject answer(String path, String body) {
        JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        JsonObject request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        // the devices' own answers (the devices' stand-in, on the same state)
        if (path.startsWith("/device/")) return new StandInDevices(state).answer(path, request);
        String method = path.substring(path.lastIndexOf('/') + 1);
        if (method.isEmpty() && request.has("method")) {
            method = request.get("method").getAsString();
            if (request.has("params") && request.get("params").isJsonObject()) request = request.getAsJsonObject("params");
        }
        if (path.endsWith("/feedback/")) return feedback(method, request);
        if (path.endsWith("/discovery/product/intro/")) return productIntro(request);
        if (path.endsWith("/tcss/service/v1/getDeviceServiceList")) return deviceServiceList(request);
        if (path.endsWith("/tcss/service/v1/getServiceInfo")) return serviceInfo(request);
        JsonObject storage = cloudStorageCall(path, request);
        if (storage != null) return storage;
        JsonObject result = new JsonObject();
        int discovery = path.indexOf("/discovery/");
        if (discovery >= 0) method = path.substring(discovery + "/discovery/".length());
        if (path.endsWith("/updateDeviceGroupInfo/post")) method = "updateDeviceGroupInfo";
        boolean share = path.contains("/share/v1/") || path.endsWith("/tvss/service/v1/getServiceInfo");
        String ai = path.contains("/tcss/aiAnalysis/v1/getServiceInfo") ? "aiAnalysisServices"
                : path.contains("/taas/service/v1/getServiceInfo") ? "aiAssistantServices" : null;
        int code = path.contains("/order/") ? order(method, request, result)
                : discovery >= 0 ? discover(method, request, result) : share ? share(method, request, result)
                : ai != null ? aiService(ai, method, request, result) : call(method, request, result);
        log(method.isEmpty() ? path : method, code);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        if (code == 0) reply.add("result", result);
        return reply;
    }

    /** A cloud call of the router app's library (its reply's fields, columns of a list by index). */
    public synchronized JsonObject routerCall(String method, JsonObject params) {
        JsonObject account = state.getAsJsonObject("account");
        JsonObject result = new JsonObject();
        int code;
        switch (method) {
            case "login":
                code = checkAccount(params);
                if (code == 0) result.addProperty("token", newToken("token"));
                break;
            case "getDeviceList": {
                String type = str(params, "deviceType");
                String[] fields = {"deviceId", "alias", "deviceModel", "deviceMac", "deviceType", "status"};
                for (String f : fields) result.add(f, new JsonArray());
                for (JsonElement e : devices()) {
                    JsonObject d = e.getAsJsonObject();
                    if (type.isEmpty() ? !str(d, "deviceType").contains("ROUTER") : !type.equals(str(d, "deviceType"))) continue;
                    result.getAsJsonArray("deviceId").add(d.get("deviceId"));
                    result.getAsJsonArray("alias").add(d.get("alias"));
                    result.getAsJsonArray("deviceModel").add(d.get("deviceModel"));
                    result.getAsJsonArray("deviceMac").add(d.get("mac"));
                    result.getAsJsonArray("deviceType").add(d.get("deviceType"));
                    result.getAsJsonArray("status").add(d.get("online").getAsBoolean() ? 1 : 0);
                }
                code = 0;
                break;
            }
            case "modifyDeviceAlias":
            case "unbindDevice":
                code = call(method, params, result);
                break;
            case "checkUnreadFeedback":
                result.add("unread", account.get("unreadFeedback"));
                code = 0;
                break;
            default:
                code = UNKNOWN_METHOD;
        }
        log(method, code);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        if (code == 0) reply.add("result", result);
        return reply;
    }

    private int call(String method, JsonObject request, JsonObject result) {
        JsonObject account = state.getAsJsonObject("account");
        switch (method) {
            case "secureLogin": {
                int refused = checkAccount(request);
                if (refused != 0) return refused;
                account.addProperty("refreshToken", newToken("refresh"));
                result.addProperty("token", newToken("token"));
                result.add("email", account.get("cloudUserName"));
                result.add("mobile", account.get("mobile"));
                result.add("refreshToken", account.get("refreshToken"));
                result.addProperty("refreshTokenExpireTime", "2592000");
                return 0;
            }
            case "refreshToken":
                if (!str(account, "refreshToken").equals(str(request, "refreshToken"))) return NO_ACCOUNT;
                result.addProperty("token", newToken("token"));
                result.addProperty("refreshTokenExpireTime", "2592000");
                return 0;
            case "logout":
                // the account's session ends: its refresh token no longer renews a token
                if (!str(account, "cloudUserName").equals(str(request, "cloudUserName"))) return NO_ACCOUNT;
                account.remove("refreshToken");
                return 0;
            case "getTerminalBindFeatureStatus":
                // the account safety page: whether sign-ins are bound to known terminals, and this one bound
                result.add("bindFeatureEnabled", account.get("bindFeatureEnabled"));
                result.add("terminalBound", account.get("terminalBound"));
                return 0;
            case "getAccountInfo":
                // the account page: the account's e-mail and mobile (regTimestamp, verifyMobile: where the state holds them)
                if (!str(account, "cloudUserName").equals(str(request, "cloudUserName"))) return NO_ACCOUNT;
                result.add("email", account.get("cloudUserName"));
                result.add("mobile", account.get("mobile"));
                result.addProperty("regTimestamp", str(account, "regTimestamp"));
                result.addProperty("verifyMobile", str(account, "verifyMobile"));
                return 0;
            case "getWeChatUserInfo":
                // the WeChat user bound to the account (wechatNickname), where one is
                if (!account.has("wechatNickname")) return NOT_BOUND_WECHAT;
                result.add("nickname", account.get("wechatNickname"));
                return 0;
            case "getNtpTime":
                result.addProperty("ntpTime", System.currentTimeMillis());
                return 0;
            case "postTerminalInfo":
                // the app's terminal (package, version, what it supports), kept as the last one posted
                state.add("terminalInfo", request.deepCopy());
                return 0;
            case "getNewestAppVersionWithPlatform": {
                // the newest release of the asked app and platform among the state's appVersions
                JsonObject newest = null;
                for (JsonElement e : state.getAsJsonArray("appVersions")) {
                    JsonObject v = e.getAsJsonObject();
                    if (!str(v, "appPackageName").equals(str(request, "appPackageName")) || !str(v, "platform").equals(str(request, "platform"))) continue;
                    if (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) newest = v;
                }
                if (newest == null) return NOT_FOUND;
                for (String key : newest.keySet()) result.add(key, newest.get(key));
                return 0;
            }
            case "checkDeviceSupport": {
                if (request.has("deviceIdList")) return cloudStorageSupport(request, result);
                // the settings page's pet detection check (/tcss/petDetect/v1/): the device's petDetect flag
                JsonObject device = device(str(request, "deviceId"));
                if (device == null) return NOT_FOUND;
                result.addProperty("isSupport", device.has("petDetect") && device.get("petDetect").getAsBoolean());
                return 0;
            }
            case "getOfflineMsgConfig":
            case "changeOfflineMsgButton":
            case "changeOfflineMsgConfig": {
                // a device's offline alarm: its switch (enabled), all day (allTime) or its times (intervals); none set: off
                String deviceId = str(request, "deviceId");
                if (device(deviceId) == null) return NOT_FOUND;
                JsonObject alarms = state.getAsJsonObject("offlineAlarms");
                JsonObject alarm = alarms.has(deviceId) ? alarms.getAsJsonObject(deviceId) : new JsonObject();
                if (!alarms.has(deviceId)) {
                    alarm.addProperty("enabled", false);
                    alarm.addProperty("allTime", false);
                    alarm.add("intervals", new JsonArray());
                }
                if (!method.startsWith("get")) alarms.add(deviceId, alarm);
                if (method.equals("changeOfflineMsgButton")) alarm.add("enabled", request.get("enabled"));
                if (method.equals("changeOfflineMsgConfig")) {
                    // the app sends the times alone on a first switch-on: times set turn the alarm on
                    alarm.addProperty("enabled", true);
                    alarm.add("allTime", request.get("allTime"));
                    alarm.add("intervals", request.get("intervals"));
                }
                if (method.equals("getOfflineMsgConfig")) for (String key : alarm.keySet()) result.add(key, alarm.get(key));
                return 0;
            }
            case "getFwListByDeviceIds": {
                // per asked device of the account: the state's firmware of its model newer than its own
                JsonArray list = new JsonArray();
                for (JsonElement id : request.getAsJsonArray("deviceIds")) {
                    JsonObject device = device(id.getAsString());
                    if (device == null) continue;
                    JsonArray newer = new JsonArray();
                    for (JsonElement f : state.getAsJsonArray("firmware")) {
                        JsonObject fw = f.getAsJsonObject();
                        if (str(fw, "deviceModel").equals(str(device, "deviceModel")) && newer(str(fw, "fwVer"), str(device, "fwVer"))) newer.add(fw);
                    }
                    JsonObject entry = new JsonObject();
                    entry.add("deviceId", id);
                    entry.add("fwList", newer);
                    list.add(entry);
                }
                result.add("deviceList", list);
                return 0;
            }
            case "getCompanyServiceInfo":
            case "getDeviceListByPage": {
                // the account's company share service (its state, the devices it covers), and its devices page by page
                JsonObject service = state.getAsJsonObject("companyService");
                JsonArray devices = service.getAsJsonArray("devices");
                if (method.equals("getCompanyServiceInfo")) {
                    for (String key : service.keySet()) if (!key.equals("devices")) result.add(key, service.get(key));
                    result.addProperty("deviceNum", devices.size());
                    return 0;
                }
                int start = request.has("start") ? request.get("start").getAsInt() : 0;
                int limit = request.has("limit") ? request.get("limit").getAsInt() : devices.size();
                JsonArray page = new JsonArray();
                for (int i = start; i < devices.size() && i < start + limit; i++) page.add(devices.get(i));
                result.addProperty("total", devices.size());
                result.add("deviceList", page);
                return 0;
            }
            case "getPairDeviceList":
            case "clearPairDeviceList": {
                // a home's mark of devices paired into it elsewhere (pairDeviceListTimestamp; none: ""), cleared once read
                for (JsonElement e : state.getAsJsonArray("homes")) {
                    JsonObject home = e.getAsJsonObject();
                    if (!str(home, "groupId").equals(str(request, "deviceId"))) continue;
                    if (method.equals("getPairDeviceList")) result.addProperty("pairDeviceListTimestamp", str(home, "pairDeviceListTimestamp"));
                    else if (str(home, "pairDeviceListTimestamp").equals(str(request, "pairDeviceListTimestamp"))) home.remove("pairDeviceListTimestamp");
                    return 0;
                }
                return NOT_FOUND;
            }
            case "getSpecDevConfVC":
                // the verification code for a device's configuration (a batch password), sent to the account: the state's
                // specDevConfVeriCode (no mail goes out here), which the devices then check (StandInDevices.sentCode)
                account.addProperty("specDevConfVeriCodeSent", true);
                return 0;
            case "getAppResource": {
                // the plug-in server: for each plug-in asked, in order, the state's package where it is newer than the one installed
                JsonArray resources = new JsonArray();
                for (JsonElement e : request.getAsJsonArray("currentResources")) {
                    JsonObject asked = e.getAsJsonObject();
                    JsonObject resource = new JsonObject();
                    JsonObject plugin = plugin(str(asked, "Id"));
                    if (plugin != null) {
                        resource.add("releaseVersion", plugin.get("releaseVersion"));
                        JsonObject attachments = plugin.getAsJsonObject("attachments");
                        if (attachments.get("versionCode").getAsInt() > Integer.parseInt(str(asked, "version"))) {
                            byte[] bytes = packageOf(plugin);
                            resource.addProperty("url", getPluginUrl() + "plugins/" + str(attachments, "id"));
                            resource.addProperty("md5", md5(bytes));
                            resource.addProperty("size", String.valueOf(bytes.length));
                            resource.add("attachments", attachments);
                        }
                    }
                    resources.add(resource);
                }
                result.add("resources", resources);
                return 0;
            }
            case "getBizToken":
                result.addProperty("bizToken", newToken("biz"));
                result.addProperty("expireIn", "86400");
                result.addProperty("url", getUrl());
                return 0;
            case "requestUrl": {
                JsonObject urls = state.getAsJsonObject("serviceUrls");
                for (String key : urls.keySet()) result.addProperty(key, urls.get(key).getAsString().replace("{self}", getUrl()));
                return 0;
            }
            case "getDeviceGroupList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("homes")) {
                    JsonObject home = e.getAsJsonObject();
                    JsonObject tag = new JsonObject();
                    tag.add("name", home.get("name"));
                    tag.addProperty("deviceNumber", devicesOf(str(home, "groupId")).size());
                    tag.addProperty("roomNumber", 0);
                    JsonObject group = new JsonObject();
                    group.add("groupId", home.get("groupId"));
                    group.addProperty("level", 1);
                    group.add("identity", home.get("identity"));
                    group.add("groupTag", tag);
                    group.addProperty("pGroupId", "");
                    group.addProperty("relation", "owner");
                    list.add(group);
                }
                result.add("deviceGroupList", list);
                return 0;
            }
            case "getDeviceList": {
                JsonArray devices = devicesOf(str(request, "pGroupId"));
                int index = request.has("index") ? request.get("index").getAsInt() : 0;
                int limit = request.has("limit") ? request.get("limit").getAsInt() : devices.size();
                JsonArray page = new JsonArray();
                for (int i = index; i < devices.size() && i < index + limit; i++) page.add(devices.get(i));
                result.add("deviceList", page);
                result.addProperty("nextIndex", index + page.size() < devices.size() ? index + page.size() : 0);
                return 0;
            }
            case "modifyDeviceAlias": {
                JsonObject device = device(str(request, "deviceId"));
                if (device == null) return NOT_FOUND;
                device.add("alias", request.get("alias"));
                return 0;
            }
            case "unbindDevice": {
                JsonObject device = device(str(request, "deviceId"));
                if (device == null) return NOT_FOUND;
                devices().remove(device);
                return 0;
            }
            case "bindDevice": {
                // the device-add library's bind (guess: the method, as unbindDevice): the device joins the account's own home
                JsonObject device = device(str(request, "deviceId"));
                if (device == null) return NOT_FOUND;
                if (!str(device, "pGroupId").isEmpty()) return BOUND;
                for (JsonElement e : state.getAsJsonArray("homes")) {
                    if (str(e.getAsJsonObject(), "identity").equals("MY_FAMILY")) device.add("pGroupId", e.getAsJsonObject().get("groupId"));
                }
                device.addProperty("relation", "owner");
                return 0;
            }
            case "getDeviceActivateStatus": {
                // the device whose qrCode holds the asked id: activated (0) once it holds a password, else 1 and its id
                String id = str(request, "qrCode");
                for (JsonElement e : devices()) {
                    JsonObject device = e.getAsJsonObject();
                    if (id.isEmpty() || !str(device, "qrCode").contains(id) || !device.has("device")) continue;
                    result.add("deviceId", device.get("deviceId"));
                    result.addProperty("activateStatus", str(device.getAsJsonObject("device"), "password").isEmpty() ? 1 : 0);
                    return 0;
                }
                return NOT_FOUND;
            }
            case "transferFamily": {
                // devices of the home srcPGroupId move to the home targetPGroupId
                for (JsonElement id : request.getAsJsonArray("deviceIds")) {
                    JsonObject device = device(id.getAsString());
                    if (device == null || !str(device, "pGroupId").equals(str(request, "srcPGroupId"))) return NOT_FOUND;
                }
                for (JsonElement id : request.getAsJsonArray("deviceIds")) device(id.getAsString()).add("pGroupId", request.get("targetPGroupId"));
                result.addProperty("state", 0);
                return 0;
            }
            case "addDeviceGroup": {
                // a new home (the family management's add): its id back
                JsonObject home = new JsonObject();
                home.addProperty("groupId", "home-" + UUID.randomUUID().toString().substring(0, 8));
                home.add("name", request.getAsJsonObject("groupTag").get("name"));
                home.addProperty("identity", "CUSTOM");
                state.getAsJsonArray("homes").add(home);
                result.add("groupId", home.get("groupId"));
                return 0;
            }
            case "updateDeviceGroupInfo":
            case "deleteDeviceGroup": {
                // a home renamed, or deleted (the account's own home and a home that still holds devices are not)
                JsonArray homes = state.getAsJsonArray("homes");
                for (int i = 0; i < homes.size(); i++) {
                    JsonObject home = homes.get(i).getAsJsonObject();
                    if (!str(home, "groupId").equals(str(request, "groupId"))) continue;
                    if (method.startsWith("update")) {
                        home.add("name", request.getAsJsonObject("groupTag").get("name"));
                        return 0;
                    }
                    if (str(home, "identity").equals("MY_FAMILY") || devicesOf(str(home, "groupId")).size() > 0) return NOT_FOUND;
                    homes.remove(i);
                    return 0;
                }
                return NOT_FOUND;
            }
            case "updateDeviceTag":
                // each device's membership of a group (a room): its channels in it by bitmap, none: out of it
                for (JsonElement e : request.getAsJsonArray("deviceList")) {
                    JsonObject device = device(str(e.getAsJsonObject(), "deviceId"));
                    if (device == null) return NOT_FOUND;
                    JsonObject devTag = device.getAsJsonObject("devTag");
                    if (!devTag.has("group")) devTag.add("group", new JsonArray());
                    JsonArray groups = devTag.getAsJsonArray("group");
                    for (JsonElement g : e.getAsJsonObject().getAsJsonObject("devTag").getAsJsonArray("group")) {
                        JsonObject update = g.getAsJsonObject();
                        for (int i = groups.size() - 1; i >= 0; i--) {
                            if (str(groups.get(i).getAsJsonObject(), "groupId").equals(str(update, "groupId"))) groups.remove(i);
                        }
                        if (str(update, "channelBitmap").contains("1")) {
                            JsonObject member = new JsonObject();
                            member.add("groupId", update.get("groupId"));
                            member.addProperty("order", groups.size() + 1);
                            member.add("channelBitmap", update.get("channelBitmap"));
                            groups.add(member);
                        }
                    }
                }
                return 0;
            case "getMessageListByPageByApp": {
                // a device's voice messages, newest first, from startTimestamp (-1: the newest) on
                long start = Long.parseLong(str(request, "startTimestamp").isEmpty() ? "-1" : str(request, "startTimestamp"));
                int limit = request.has("limit") ? request.get("limit").getAsInt() : 100;
                boolean unreadOnly = request.has("isUnread") && request.get("isUnread").getAsBoolean();
                JsonArray list = new JsonArray();
                String next = "-1";
                for (JsonElement e : messagesOf(str(request, "deviceId"))) {
                    JsonObject m = e.getAsJsonObject();
                    long time = Long.parseLong(str(m, "timestamp"));
                    if ((start != -1 && time > start) || (unreadOnly && !"unread".equals(str(m, "status")))) continue;
                    if (list.size() == limit) {
                        next = str(m, "timestamp");
                        break;
                    }
                    list.add(m);
                }
                result.add("messageList", list);
                result.addProperty("nextTimestamp", next);
                return 0;
            }
            case "batchModifyMessageStatusByApp":
            case "batchDeleteMessageRecordByApp": {
                JsonArray success = new JsonArray();
                JsonArray fail = new JsonArray();
                for (JsonElement t : request.getAsJsonArray("messageList")) {
                    JsonObject done = new JsonObject();
                    done.addProperty("timestamp", t.getAsString());
                    JsonObject message = null;
                    for (JsonElement e : messagesOf(str(request, "deviceId"))) {
                        if (str(e.getAsJsonObject(), "timestamp").equals(t.getAsString())) message = e.getAsJsonObject();
                    }
                    if (message == null) {
                        done.addProperty("errorCode", NOT_FOUND);
                        fail.add(done);
                        continue;
                    }
                    if (method.equals("batchDeleteMessageRecordByApp")) state.getAsJsonArray("messages").remove(message);
                    else message.add("status", request.get("status"));
                    success.add(done);
                }
                result.add("successList", success);
                result.add("failList", fail);
                return 0;
            }
            case "getMessageList": {
                // the message service: the device messages of the asked devices' channels (-1: all the device's), newest first
                JsonArray list = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("deviceMessages")) {
                    JsonObject m = e.getAsJsonObject();
                    for (JsonElement d : request.getAsJsonArray("deviceList")) {
                        JsonObject asked = d.getAsJsonObject();
                        int channel = asked.get("channelID").getAsInt();
                        if (!str(m, "cloudDeviceID").equals(str(asked, "cloudDeviceID")) || (channel != -1 && channel != m.get("channelID").getAsInt())) continue;
                        JsonObject answer = m.deepCopy();
                        JsonObject device = device(str(m, "cloudDeviceID"));
                        answer.add("deviceAlias", device == null ? null : device.get("alias"));
                        list.add(answer);
                        break;
                    }
                }
                result.add("messageList", list);
                return 0;
            }
            case "getMessageResource":
                return messageResource(request, result);
            case "readDeviceMessages":
            case "deleteDeviceMessages": {
                // the device channel's messages of these indexes are marked read (or unread: the flag read) or deleted
                JsonArray messages = state.getAsJsonArray("deviceMessages");
                JsonArray picked = new JsonArray();
                for (JsonElement index : request.getAsJsonArray("messageIndexes")) {
                    JsonObject message = null;
                    for (JsonElement e : messages) {
                        JsonObject m = e.getAsJsonObject();
                        if (str(m, "cloudDeviceID").equals(str(request, "cloudDeviceID")) && m.get("messageIndex").getAsLong() == index.getAsLong()) message = m;
                    }
                    if (message == null) return NOT_FOUND;
                    picked.add(message);
                }
                for (JsonElement m : picked) {
                    if (method.equals("deleteDeviceMessages")) messages.remove(m);
                    else m.getAsJsonObject().add("hasRead", request.get("read"));
                }
                return 0;
            }
            case "getForApp": {
                // the account's cloud service vouchers (coupons) of the asked statuses, page by page (start: page from 1)
                JsonArray asked = request.has("status") ? request.getAsJsonArray("status") : new JsonArray();
                JsonArray vouchers = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("vouchers")) {
                    if (asked.isEmpty() || asked.contains(e.getAsJsonObject().get("status"))) vouchers.add(e);
                }
                int limit = request.has("limit") ? request.get("limit").getAsInt() : 50;
                int from = (Math.max(request.has("start") ? request.get("start").getAsInt() : 1, 1) - 1) * limit;
                JsonArray page = new JsonArray();
                for (int i = from; i < vouchers.size() && i < from + limit; i++) page.add(vouchers.get(i));
                result.addProperty("total", vouchers.size());
                result.add("vouchers", page);
                return 0;
            }
            case "getEntrustListAsOwner":
            case "getEntrustListAsTrustee":
            case "getEntrustListByDevIdsAsOwner":
            case "getEntrustListByDevIdsAsTrustee":
            case "newEntrustment":
            case "updateEntrustment":
            case "cancelEntrustment":
            case "takeOverDevByEntrustCode":
            case "getEntrustDevVeriCode":
            case "verifyEntrustDevVeriCode":
            case "getHistoryTrustee":
                return entrust(method, request, result);
            case "getCloudAccountStatus":
                // an account the cloud knows (this one or another): 1 (in use), else 0 (not registered)
                result.addProperty("status", str(request, "cloudUserName").equals(str(account, "cloudUserName"))
                        || knownAccount(str(request, "cloudUserName")) ? 1 : 0);
                return 0;
            case "getSecurityVeriStatus":
                // whether the account passed its security verification (securityVerified; absent: false)
                result.addProperty("hasVerified", account.has("securityVerified") && account.get("securityVerified").getAsBoolean());
                return 0;
            case "getDeviceIsSupLifeTimeService":
                // whether each asked device of the account may take a lifetime plan: its lifeTimeService flag, absent: false
                for (JsonElement id : request.getAsJsonArray("deviceIdList")) {
                    JsonObject device = device(id.getAsString());
                    if (device != null) result.addProperty(id.getAsString(), device.has("lifeTimeService") && device.get("lifeTimeService").getAsBoolean());
                }
                return 0;
            case "getForWeb": {
                // the shopping cloud's discount coupons of the asked statuses (couponStatus)
                JsonArray asked = request.has("status") ? request.getAsJsonArray("status") : new JsonArray();
                JsonArray coupons = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("coupons")) {
                    if (asked.isEmpty() || asked.contains(e.getAsJsonObject().get("couponStatus"))) coupons.add(e);
                }
                result.addProperty("total", coupons.size());
                result.add("couponList", coupons);
                return 0;
            }
            case "batchQueryCardInfo": {
                // the asked devices' flow cards (errorCode 0); a device that holds none answers NOT_FOUND in its place
                JsonArray cards = new JsonArray();
                for (JsonElement id : request.getAsJsonArray("deviceIdList")) {
                    JsonObject none = new JsonObject();
                    none.add("deviceId", id);
                    none.addProperty("errorCode", NOT_FOUND);
                    for (JsonElement e : state.getAsJsonArray("flowCards")) {
                        if (!str(e.getAsJsonObject(), "deviceId").equals(id.getAsString())) continue;
                        JsonObject card = e.getAsJsonObject().deepCopy();
                        card.addProperty("errorCode", 0);
                        cards.add(card);
                        none = null;
                    }
                    if (none != null) cards.add(none);
                }
                JsonObject detail = new JsonObject();
                detail.add("cardDetailList", cards);
                JsonArray list = new JsonArray();
                list.add(detail);
                result.add("resultList", list);
                return 0;
            }
            case "getStorageServiceUpgradeInfo":
                // a channel's service of cloudServices (by serviceId): a higher plan it may move to (canUpgrade, absent: none)
                // and the order it was bought with (orderId, absent: "")
                for (JsonElement e : state.getAsJsonArray("cloudServices")) {
                    JsonObject service = e.getAsJsonObject();
                    if (!str(service, "serviceId").equals(str(request, "serviceId")) || !str(service, "deviceId").equals(str(request, "deviceId"))) continue;
                    result.addProperty("canUpgrade", service.has("canUpgrade") && service.get("canUpgrade").getAsBoolean());
                    result.addProperty("orderId", str(service, "orderId"));
                    return 0;
                }
                return NOT_FOUND;
            default:
                return UNKNOWN_METHOD;
        }
    }

    /**
     * The device entrustments (lending a device to another account for a time), from the state's "entrusts": each entry
     * names its device (cloudDeviceId, deviceAlias, deviceName), its owner (ownerAccount, the account that lent it) and
     * the account it is lent to (depositAccount), its entrust code (depositCode, six digits, which that account gives to
     * take it over: isHasTrustee), createdTime and durationTime in ms, and permission (the bits config 1, preview 2,
     * playback 4, voice 8). An entry whose time is up is dropped at each entrustment request; one the state holds
     * without a createdTime is made at the first. The device is its owner's (devices, or an other account's devices).
     *   getEntrustListAsOwner, ...AsTrustee  this account's entrustments as owner, or taken over as trustee
     *                      (entrustList, in the entry's fields with remainTime, isOwner and isOnLine); the ByDevIds
     *                      forms only those of the asked deviceIdList
     *   newEntrustment     per entrustList entry (cloudDeviceId, depositAccount, durationTime, permission) one
     *                      resultList entry with its errorCode: NOT_FOUND for a device not the account's, NO_ACCOUNT for
     *                      an account the cloud does not know; else the device's entrustment is made (one a device: it
     *                      replaces the one before) with a new entrust code, and the account joins entrustHistory
     *   updateEntrustment  an entrustment's permission; cancelEntrustment ends one (isOwner: as its owner, else as
     *                      its trustee); NOT_FOUND where the account holds none of that device on that side
     *   takeOverDevByEntrustCode  the entrustment to cloudUserName with that entrust code, not taken over yet, is taken
     *                      over; any other code: WRONG_CODE
     *   getEntrustDevVeriCode, verifyEntrustDevVeriCode  the code the cloud sends to the account before a lending
     *                      (the account's entrustVeriCode: no mail goes out here), then checked once: WRONG_CODE for
     *                      another code or none sent; getHistoryTrustee: the accounts it lent to before (accountList)
     */
    private int entrust(String method, JsonObject request, JsonObject result) {
        JsonObject account = state.getAsJsonObject("account");
        String me = str(account, "cloudUserName");
        JsonArray entrusts = state.getAsJsonArray("entrusts");
        long now = System.currentTimeMillis();
        for (int i = entrusts.size() - 1; i >= 0; i--) {
            JsonObject e = entrusts.get(i).getAsJsonObject();
            if (!e.has("createdTime")) e.addProperty("createdTime", now);
            if (e.get("createdTime").getAsLong() + e.get("durationTime").getAsLong() <= now) entrusts.remove(i);
        }
        switch (method) {
            case "getEntrustListAsOwner":
            case "getEntrustListAsTrustee":
            case "getEntrustListByDevIdsAsOwner":
            case "getEntrustListByDevIdsAsTrustee": {
                boolean owner = method.endsWith("Owner");
                JsonArray asked = request.has("deviceIdList") ? request.getAsJsonArray("deviceIdList") : null;
                JsonArray list = new JsonArray();
                for (JsonElement e : entrusts) {
                    JsonObject entry = e.getAsJsonObject();
                    boolean mine = owner ? str(entry, "ownerAccount").equals(me)
                            : str(entry, "depositAccount").equals(me) && entry.get("isHasTrustee").getAsBoolean();
                    if (!mine || (asked != null && !asked.contains(entry.get("cloudDeviceId")))) continue;
                    JsonObject answer = entry.deepCopy();
                    answer.addProperty("remainTime", entry.get("createdTime").getAsLong() + entry.get("durationTime").getAsLong() - now);
                    answer.addProperty("isOwner", owner);
                    JsonObject device = device(str(entry, "cloudDeviceId"), str(entry, "ownerAccount"));
                    answer.addProperty("isOnLine", device != null && device.get("online").getAsBoolean());
                    list.add(answer);
                }
                result.add("entrustList", list);
                return 0;
            }
            case "newEntrustment": {
                JsonArray results = new JsonArray();
                for (JsonElement e : request.getAsJsonArray("entrustList")) {
                    JsonObject asked = e.getAsJsonObject();
                    String deviceId = str(asked, "cloudDeviceId"), to = str(asked, "depositAccount");
                    JsonObject device = device(deviceId);
                    int code = device == null || !"owner".equals(str(device, "relation")) ? NOT_FOUND : !knownAccount(to) ? NO_ACCOUNT : 0;
                    if (code == 0) {
                        for (int i = entrusts.size() - 1; i >= 0; i--) {
                            if (str(entrusts.get(i).getAsJsonObject(), "cloudDeviceId").equals(deviceId)) entrusts.remove(i);
                        }
                        JsonObject entry = new JsonObject();
                        entry.addProperty("cloudDeviceId", deviceId);
                        entry.add("deviceAlias", device.get("alias"));
                        entry.add("deviceName", device.get("deviceName"));
                        entry.addProperty("ownerAccount", me);
                        entry.addProperty("depositAccount", to);
                        entry.addProperty("depositCode", String.format("%06d", new java.util.Random().nextInt(1000000)));
                        entry.addProperty("isHasTrustee", false);
                        entry.addProperty("createdTime", now);
                        entry.add("durationTime", asked.get("durationTime"));
                        entry.add("permission", asked.get("permission"));
                        entrusts.add(entry);
                        if (!account.has("entrustHistory")) account.add("entrustHistory", new JsonArray());
                        if (!account.getAsJsonArray("entrustHistory").contains(asked.get("depositAccount"))) {
                            account.getAsJsonArray("entrustHistory").add(to);
                        }
                    }
                    JsonObject done = new JsonObject();
                    done.addProperty("cloudDeviceId", deviceId);
                    done.addProperty("errorCode", code);
                    results.add(done);
                }
                result.add("resultList", results);
                return 0;
            }
            case "updateEntrustment":
            case "cancelEntrustment": {
                boolean owner = method.equals("updateEntrustment") || request.get("isOwner").getAsBoolean();
                for (JsonElement e : entrusts) {
                    JsonObject entry = e.getAsJsonObject();
                    if (!str(entry, "cloudDeviceId").equals(str(request, "cloudDeviceId"))) continue;
                    if (owner ? !str(entry, "ownerAccount").equals(me)
                            : !str(entry, "depositAccount").equals(me) || !entry.get("isHasTrustee").getAsBoolean()) continue;
                    if (method.equals("cancelEntrustment")) entrusts.remove(entry);
                    else entry.add("permission", request.get("permission"));
                    return 0;
                }
                return NOT_FOUND;
            }
            case "takeOverDevByEntrustCode":
                for (JsonElement e : entrusts) {
                    JsonObject entry = e.getAsJsonObject();
                    if (!str(entry, "depositCode").equals(str(request, "entrustCode")) || entry.get("isHasTrustee").getAsBoolean()
                            || !str(entry, "depositAccount").equals(str(request, "cloudUserName"))) continue;
                    entry.addProperty("isHasTrustee", true);
                    for (String key : entry.keySet()) result.add(key, entry.get(key));
                    return 0;
                }
                return WRONG_CODE;
            case "getEntrustDevVeriCode":
                if (!str(request, "cloudUserName").equals(me)) return NO_ACCOUNT;
                account.addProperty("entrustVeriCodeSent", true);
                return 0;
            case "verifyEntrustDevVeriCode":
                if (!account.has("entrustVeriCodeSent") || !account.get("entrustVeriCodeSent").getAsBoolean()
                        || !str(account, "entrustVeriCode").equals(str(request, "veriCode"))) return WRONG_CODE;
                account.addProperty("entrustVeriCodeSent", false);
                return 0;
            case "getHistoryTrustee":
                result.add("accountList", account.has("entrustHistory") ? account.get("entrustHistory") : new JsonArray());
                return 0;
            default:
                return UNKNOWN_METHOD;
        }
    }

    /** Device [deviceId] of account [owner]: the account's own, or one of another account's devices (otherAccounts). */
    private JsonObject device(String deviceId, String owner) {
        if (owner.equals(str(state.getAsJsonObject("account"), "cloudUserName"))) return device(deviceId);
        for (JsonElement a : state.getAsJsonArray("otherAccounts")) {
            JsonObject other = a.getAsJsonObject();
            if (!str(other, "cloudUserName").equals(owner) || !other.has("devices")) continue;
            for (JsonElement d : other.getAsJsonArray("devices")) {
                if (deviceId.equals(str(d.getAsJsonObject(), "deviceId"))) return d.getAsJsonObject();
            }
        }
        return null;
    }

    /** The service states and origins by the codes of the app's service bean (CloudStorageServiceInfo), 0 on. */
    private static final List<String> SERVICE_STATES = Arrays.asList("unprobation", "using", "paused", "expired", "unused", "unpaid");
    private static final List<String> SERVICE_ORIGINS = Arrays.asList("probation", "paid", "free", "stoServ");

    /**
     * The cloud storage services of the asked device channels (/tcss/service/v1/getDeviceServiceList, a deviceList of
     * deviceId and channelId), answered as a list in the fields of the app's service bean: each channel's entry of
     * cloudServices (none: state "unused"), its state and origin as the bean's codes, the time left in seconds. A device
     * not the account's: NOT_FOUND.
     */
    private JsonObject deviceServiceList(JsonObject request) {
        JsonArray list = new JsonArray();
        int code = 0;
        for (JsonElement e : request.getAsJsonArray("deviceList")) {
            JsonObject asked = e.getAsJsonObject();
            if (device(str(asked, "deviceId")) == null) code = NOT_FOUND;
            list.add(cloudService(str(asked, "deviceId"), asked.get("channelId").getAsInt()));
        }
        log("getDeviceServiceList", code);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        if (code == 0) reply.add("result", list);
        return reply;
    }

    /** The cloud storage check of the listed devices (checkDeviceSupport with a deviceIdList): each one's cloud storage capability. */
    private int cloudStorageSupport(JsonObject request, JsonObject result) {
        for (JsonElement id : request.getAsJsonArray("deviceIdList")) {
            JsonObject device = device(id.getAsString());
            if (device == null) return NOT_FOUND;
            JsonObject reported = device.has("device") ? device.getAsJsonObject("device").getAsJsonObject("capabilities") : null;
            result.addProperty(id.getAsString(), reported != null && reported.has("isSupportCloudStorage") && reported.get("isSupportCloudStorage").getAsBoolean());
        }
        return 0;
    }

    /** The order services (cloud storage, AI assistant, flow card ... orders): an order is placed, read, and stays unpaid. */
    private int order(String method, JsonObject request, JsonObject result) {
        JsonArray orders = state.getAsJsonArray("orders");
        switch (method) {
            case "batchAdd": {
                JsonObject order = request.has("order") ? request.getAsJsonObject("order").deepCopy() : new JsonObject();
                order.addProperty("orderId", String.valueOf(System.currentTimeMillis() + orders.size()));
                order.addProperty("orderState", 0);
                order.addProperty("isPaid", 0);
                orders.add(order);
                result.add("order", order);
                return 0;
            }
            case "getById":
            case "pay":
            case "updateOrderState": {
                // no payment is taken here: the order is answered as it stands, unpaid
                JsonObject asked = request.has("order") ? request.getAsJsonObject("order") : request;
                for (JsonElement e : orders) {
                    if (str(e.getAsJsonObject(), "orderId").equals(str(asked, "orderId"))) {
                        result.add("order", e);
                        return 0;
                    }
                }
                return NOT_FOUND;
            }
            case "checkSignStatus":
                result.addProperty("status", "UNSIGNED");
                return 0;
            case "getV2": {
                // the orders in the asked orderState, after startOrderId, at most pageSize of them
                JsonArray page = new JsonArray();
                boolean started = str(request, "startOrderId").isEmpty();
                int size = request.has("pageSize") ? request.get("pageSize").getAsInt() : 100;
                for (JsonElement e : orders) {
                    JsonObject o = e.getAsJsonObject();
                    if (started && page.size() < size && str(o, "orderState").equals(str(request, "orderState"))) page.add(o);
                    if (str(o, "orderId").equals(str(request, "startOrderId"))) started = true;
                }
                result.add("orders", page);
                return 0;
            }
            default:
                return UNKNOWN_METHOD;
        }
    }

    /** A device channel's cloud storage service (/tcss/service/v1/getServiceInfo), as the list answers it; a device not the account's: NOT_FOUND. */
    private JsonObject serviceInfo(JsonObject request) {
        int code = device(str(request, "deviceId")) == null ? NOT_FOUND : 0;
        log("getServiceInfo", code);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        if (code == 0) reply.add("result", cloudService(str(request, "deviceId"), request.get("channelId").getAsInt()));
        return reply;
    }

    /**
     * The cloud storage page's and a camera's service tab's other requests, in the fields of the app's beans that read
     * them; null for a path not among them. A device not the account's: NOT_FOUND.
     *   /tcss/service/v1/getGlobalInfo      the asked devices (deviceIdList), each with its flow card's isRestrictService
     *                                       (no card: false), as FlowCardDeviceIsRestrictServiceBean (its caller reads the code)
     *   /tcss/service/v1/getOrderByServiceId  the order of a service of cloudServices (serviceId; unknown: NOT_FOUND): the order its
     *                                       orderId names among orders, as OrderIdBean (orderId, productId); none: no order
     *   /tcss/service/v1/openProbationService  a channel's trial: where its cloudServices entry is "unprobation" and holds
     *                                       probationDays, it is in use from now for those days (origin probation); else NO_TRIAL
     *   /tcss/{petDetect,timeMiniature,studyMiniature}/v1/ ...Count and ...ListByPage  the channel's cloudEvents of that
     *                                       service from startTimestamp to endTimestamp (-1: open; the manager's form sends
     *                                       startTime, endTime): the count, a number; a page, newest first, of limit events
     *                                       (eventList) and the next one's timestamp (nextTimestamp, the miniatures' nextDate; "0": none)
     *   /fcms/flowCardManage/v4/queryCardInfo  the device's flowCards (cardDetailList, QueryCardInfoResult's form)
     *   /tcss/space/v1/getServiceInfo       the account's cloud space (cloudSpace: capacity and the regularService held, none
     *                                       at first) as DalraNiaServiceResponseBean, the time left in seconds
     *   /tcss/collection/v1|v2/getDalraNiaUsage  its usage (DalraNiaUsage): capacity, usedSize and what is left
     */
    private JsonObject cloudStorageCall(String path, JsonObject request) {
        String[] parts = path.split("/");
        if (parts.length < 5) return null;
        String kind = parts[parts.length - 3];
        String method = parts[parts.length - 1];
        String key = String.join("/", Arrays.copyOfRange(parts, parts.length - 4, parts.length));
        JsonElement result = new JsonObject();
        int code = 0;
        long now = System.currentTimeMillis();
        switch (key) {
            case "tcss/service/v1/getGlobalInfo": {
                JsonArray list = new JsonArray();
                for (JsonElement id : request.has("deviceIdList") ? request.getAsJsonArray("deviceIdList") : new JsonArray()) {
                    if (device(id.getAsString()) == null) code = NOT_FOUND;
                    JsonObject restrict = new JsonObject();
                    restrict.add("deviceId", id);
                    restrict.addProperty("isRestrictService", false);
                    for (JsonElement e : state.getAsJsonArray("flowCards")) {
                        JsonObject card = e.getAsJsonObject();
                        if (str(card, "deviceId").equals(id.getAsString()) && card.has("isRestrictService")) restrict.add("isRestrictService", card.get("isRestrictService"));
                    }
                    list.add(restrict);
                }
                result.getAsJsonObject().add("deviceList", list);
                break;
            }
            case "tcss/service/v1/getOrderByServiceId": {
                JsonObject service = null;
                for (JsonElement e : state.getAsJsonArray("cloudServices")) {
                    if (str(e.getAsJsonObject(), "serviceId").equals(str(request, "serviceId"))) service = e.getAsJsonObject();
                }
                if (service == null) {
                    code = NOT_FOUND;
                    break;
                }
                for (JsonElement e : state.getAsJsonArray("orders")) {
                    JsonObject order = e.getAsJsonObject();
                    if (!str(service, "orderId").isEmpty() && str(order, "orderId").equals(str(service, "orderId"))) {
                        JsonObject answer = new JsonObject();
                        answer.add("orderId", order.get("orderId"));
                        answer.addProperty("productId", order.has("productId") ? str(order, "productId") : str(service, "productId"));
                        result.getAsJsonObject().add("order", answer);
                    }
                }
                break;
            }
            case "tcss/service/v1/openProbationService": {
                String deviceId = str(request, "deviceId");
                if (device(deviceId) == null) {
                    code = NOT_FOUND;
                    break;
                }
                JsonObject service = channelService("cloudServices", deviceId, request.has("channelId") ? request.get("channelId").getAsInt() : 0);
                if (service == null || !str(service, "state").equals("unprobation") || !service.has("probationDays")) {
                    code = NO_TRIAL;
                    break;
                }
                if (!service.has("serviceId")) service.addProperty("serviceId", "tcss-" + UUID.randomUUID().toString().substring(0, 8));
                service.addProperty("state", "using");
                service.addProperty("origin", "probation");
                service.addProperty("startTimestamp", String.valueOf(now));
                service.addProperty("endTimestamp", String.valueOf(now + service.get("probationDays").getAsLong() * 86_400_000L));
                break;
            }
            case "tcss/petDetect/v1/getHighlightCount":
            case "tcss/timeMiniature/v1/getTimeMiniatureCount":
            case "tcss/studyMiniature/v1/getStudyMiniatureCount":
            case "tcss/petDetect/v1/getHighlightListByPage":
            case "tcss/timeMiniature/v1/getTimeMiniatureListByPage":
            case "tcss/studyMiniature/v1/getStudyMiniatureListByPage": {
                if (device(str(request, "deviceId")) == null) {
                    code = NOT_FOUND;
                    break;
                }
                long start = bound(request, "startTimestamp", "startTime");
                long end = bound(request, "endTimestamp", "endTime");
                JsonArray events = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("cloudEvents")) {
                    JsonObject event = e.getAsJsonObject();
                    long time = event.get("timestamp").getAsLong();
                    if (str(event, "service").equals(kind) && str(event, "deviceId").equals(str(request, "deviceId"))
                            && event.get("channelId").getAsInt() == request.get("channelId").getAsInt()
                            && (start == -1 || time >= start) && (end == -1 || time <= end)) events.add(event);
                }
                if (method.endsWith("Count")) {
                    result = new JsonPrimitive(events.size());
                    break;
                }
                List<JsonElement> newest = events.asList();
                newest.sort((a, b) -> Long.compare(b.getAsJsonObject().get("timestamp").getAsLong(), a.getAsJsonObject().get("timestamp").getAsLong()));
                int limit = request.has("limit") ? request.get("limit").getAsInt() : newest.size();
                JsonArray page = new JsonArray();
                for (int i = 0; i < newest.size() && i < limit; i++) page.add(newest.get(i));
                result.getAsJsonObject().add("eventList", page);
                result.getAsJsonObject().addProperty(kind.equals("petDetect") ? "nextTimestamp" : "nextDate",
                        newest.size() > limit ? str(newest.get(limit).getAsJsonObject(), "timestamp") : "0");
                break;
            }
            case "fcms/flowCardManage/v4/queryCardInfo": {
                if (device(str(request, "deviceId")) == null) {
                    code = NOT_FOUND;
                    break;
                }
                JsonArray cards = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("flowCards")) {
                    if (str(e.getAsJsonObject(), "deviceId").equals(str(request, "deviceId"))) cards.add(e);
                }
                result.getAsJsonObject().add("cardDetailList", cards);
                break;
            }
            case "tcss/space/v1/getServiceInfo": {
                JsonObject space = state.getAsJsonObject("cloudSpace");
                JsonObject answer = result.getAsJsonObject();
                answer.addProperty("serverTimestamp", now);
                answer.add("capacity", space.get("capacity"));
                if (space.has("regularService")) {
                    JsonObject regular = space.getAsJsonObject("regularService").deepCopy();
                    long end = regular.get("serviceEndTimestamp").getAsLong();
                    regular.addProperty("serviceRemainTime", Math.max(0, (end - now) / 1000));
                    answer.addProperty("serviceEndTimestamp", end);
                    answer.add("serviceRemainTime", regular.get("serviceRemainTime"));
                    answer.add("regularService", regular);
                }
                break;
            }
            case "tcss/collection/v1/getDalraNiaUsage":
            case "tcss/collection/v2/getDalraNiaUsage": {
                JsonObject space = state.getAsJsonObject("cloudSpace");
                long capacity = space.get("capacity").getAsLong();
                long used = space.get("usedSize").getAsLong();
                result.getAsJsonObject().addProperty("totalSize", capacity);
                result.getAsJsonObject().addProperty("usedSize", used);
                result.getAsJsonObject().addProperty("leftSize", Math.max(0, capacity - used));
                break;
            }
            default:
                return null;
        }
        log(method, code);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        if (code == 0) reply.add("result", result);
        return reply;
    }

    /** A time bound of an event request: the bean's key, else the manager's form's; -1 (or none): open. */
    private static long bound(JsonObject request, String key, String managerKey) {
        String value = str(request, request.has(key) ? key : managerKey);
        return value.isEmpty() ? -1 : Long.parseLong(value);
    }

    /** A device channel's cloud storage service of cloudServices in the service bean's fields (none: state "unused"). */
    private JsonObject cloudService(String deviceId, int channel) {
        JsonObject service = channelService("cloudServices", deviceId, channel);
        JsonObject bean = new JsonObject();
        bean.addProperty("mCloudDeviceID", deviceId);
        bean.addProperty("mChannelID", channel);
        bean.addProperty("mState", SERVICE_STATES.indexOf(service == null ? "unused" : str(service, "state")));
        if (service != null) {
            long end = Long.parseLong(str(service, "endTimestamp"));
            bean.add("mServiceID", service.get("serviceId"));
            bean.add("mProductID", service.get("productId"));
            bean.add("mProductName", service.get("productName"));
            bean.addProperty("mOrigin", SERVICE_ORIGINS.indexOf(str(service, "origin")));
            bean.add("mFileDuration", service.get("fileDuration"));
            bean.addProperty("mStartTimeStamp", Long.parseLong(str(service, "startTimestamp")));
            bean.addProperty("mEndTimeStamp", end);
            bean.addProperty("mServiceEndTimeStamp", end);
            bean.addProperty("mRemainTime", Math.max(0, (end - System.currentTimeMillis()) / 1000));
        }
        return bean;
    }

    /**
     * The AI services of device channels, from the state's list of that kind (aiAnalysisServices: /tcss/aiAnalysis/v1/,
     * aiAssistantServices: /taas/service/v1/), in the services' own fields: getServiceInfo one channel's,
     * getServiceInfoByDeviceList each asked one's (as the caller reads the list: serviceInfo, serviceInfoList). A channel
     * with none answers state "unused"; a device not the account's: NOT_FOUND.
     */
    private int aiService(String kind, String method, JsonObject request, JsonObject result) {
        boolean list = method.equals("getServiceInfoByDeviceList");
        JsonArray asked = new JsonArray();
        if (list) asked = request.getAsJsonArray(request.has("deviceList") ? "deviceList" : "deviceInfoList");
        else asked.add(request);
        JsonArray answers = new JsonArray();
        for (JsonElement e : asked) {
            String deviceId = str(e.getAsJsonObject(), "deviceId");
            int channel = e.getAsJsonObject().get("channelId").getAsInt();
            if (device(deviceId) == null) return NOT_FOUND;
            answers.add(serviceOrUnused(kind, deviceId, channel));
        }
        if (!list) for (String key : answers.get(0).getAsJsonObject().keySet()) result.add(key, answers.get(0).getAsJsonObject().get(key));
        else result.add(request.has("deviceList") ? "serviceInfo" : "serviceInfoList", answers);
        return 0;
    }

    /**
     * The share service (/share/v1/{method}) and the devices' share service info (/tvss/service/v1/getServiceInfo), for the
     * signed-in account (the state's account), from the state's otherAccounts (the other accounts the cloud knows), friends
     * (the account's contacts), shares (owner, sharer, deviceId, channelId, permissions, weekdays, periods "HH:MM-HH:MM",
     * enable, createTime in seconds, shareName) and shareServices (a channel's share service, in ServiceResponseBean's fields):
     *   getServiceInfo     the channel's service; a channel the state holds none for answers state "unused", no service
     *   getShareList       the shares the account made (isOwner) and those made to it, each with its device's alias
     *   getFriendList, addFriend, modifyFriendAlias, deleteFriend (which ends the account's shares to that friend)
     *   addDeviceShares    one answer per share in resultList: its shareId, or its code (NO_ACCOUNT for an account the cloud
     *                      does not know, NOT_FOUND for a device not the account's); a share of the same channel to the same
     *                      account replaces the one before; the account shared with becomes a friend
     *   modifyDeviceShares, setShareEnable, cancelShares (by shareIds, or the device's channels), getDeviceShareLimits (each
     *                      asked channel's share limit, its service's shareUserNum, and the accounts it is shared with)
     */
    private int share(String method, JsonObject request, JsonObject result) {
        JsonArray shares = state.getAsJsonArray("shares");
        JsonArray friends = state.getAsJsonArray("friends");
        String me = str(state.getAsJsonObject("account"), "cloudUserName");
        switch (method) {
            case "getServiceInfo": {
                JsonObject service = serviceOrUnused("shareServices", str(request, "deviceId"), request.get("channelId").getAsInt());
                for (String key : service.keySet()) result.add(key, service.get(key));
                return 0;
            }
            case "getShareList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : shares) {
                    JsonObject s = e.getAsJsonObject();
                    boolean owner = str(s, "owner").equals(me);
                    if (!owner && !str(s, "sharer").equals(me)) continue;
                    JsonObject answer = s.deepCopy();
                    answer.addProperty("isOwner", owner);
                    JsonObject device = device(str(s, "deviceId"));
                    answer.add("deviceAlias", device == null ? null : device.get("alias"));
                    list.add(answer);
                }
                result.add("shareList", list);
                result.add("socialShareList", socialShares(me));
                return 0;
            }
            case "addSocialShare":
            case "modifySocialShare":
            case "cancelSocialShare":
            case "knockDevice":
                return socialShare(method, request, result);
            case "getFriendList":
                result.add("friendList", friends);
                return 0;
            case "addFriend":
            case "modifyFriendAlias": {
                String name = str(request, "cloudUserName");
                JsonObject friend = friend(name);
                if (friend == null && method.equals("modifyFriendAlias")) return NOT_FOUND;
                if (friend == null && !knownAccount(name)) return NO_ACCOUNT;
                if (friend == null) friend = addFriend(name);
                friend.add("alias", request.get("alias"));
                return 0;
            }
            case "deleteFriend": {
                String name = str(request, "cloudUserName");
                JsonObject friend = friend(name);
                if (friend == null) return NOT_FOUND;
                friends.remove(friend);
                for (int i = shares.size() - 1; i >= 0; i--) {
                    JsonObject s = shares.get(i).getAsJsonObject();
                    if (str(s, "owner").equals(me) && str(s, "sharer").equals(name)) shares.remove(i);
                }
                return 0;
            }
            case "addDeviceShares": {
                JsonArray results = new JsonArray();
                for (JsonElement e : request.getAsJsonArray("shareList")) {
                    JsonObject asked = e.getAsJsonObject();
                    String sharer = str(asked, "sharer");
                    JsonObject done = new JsonObject();
                    done.add("deviceId", asked.get("deviceId"));
                    done.add("channelId", asked.get("channelId"));
                    done.addProperty("sharer", sharer);
                    int code = !knownAccount(sharer) ? NO_ACCOUNT : device(str(asked, "deviceId")) == null ? NOT_FOUND : 0;
                    if (code == 0) {
                        JsonObject s = null;
                        for (JsonElement o : shares) {
                            JsonObject old = o.getAsJsonObject();
                            if (str(old, "owner").equals(me) && str(old, "sharer").equals(sharer) && str(old, "deviceId").equals(str(asked, "deviceId"))
                                    && old.get("channelId").getAsInt() == asked.get("channelId").getAsInt()) s = old;
                        }
                        if (s == null) {
                            s = new JsonObject();
                            s.addProperty("shareId", "share-" + UUID.randomUUID().toString().substring(0, 8));
                            s.addProperty("owner", me);
                            s.addProperty("sharer", sharer);
                            s.add("deviceId", asked.get("deviceId"));
                            s.add("channelId", asked.get("channelId"));
                            s.addProperty("createTime", System.currentTimeMillis() / 1000);
                            shares.add(s);
                        }
                        for (String key : new String[]{"permissions", "weekdays", "periods", "shareName"}) s.add(key, asked.get(key));
                        s.addProperty("enable", true);
                        if (friend(sharer) == null) addFriend(sharer);
                        done.add("shareId", s.get("shareId"));
                    }
                    done.addProperty("errorCode", code);
                    results.add(done);
                }
                result.add("resultList", results);
                return 0;
            }
            case "modifyDeviceShares":
            case "setShareEnable":
            case "cancelShares": {
                // the account's shares (as owner; cancelShares also those made to it) named by shareId, or by deviceId and channelIds
                JsonArray picked = new JsonArray();
                JsonArray asked = method.equals("modifyDeviceShares") ? request.getAsJsonArray("shareList") : new JsonArray();
                if (method.equals("setShareEnable")) {
                    asked.addAll(request.getAsJsonArray("enableIds"));
                    asked.addAll(request.getAsJsonArray("disableIds"));
                } else if (method.equals("cancelShares") && request.has("shareIds")) {
                    asked.addAll(request.getAsJsonArray("shareIds"));
                }
                for (JsonElement e : shares) {
                    JsonObject s = e.getAsJsonObject();
                    boolean mine = str(s, "owner").equals(me) || (method.equals("cancelShares") && str(s, "sharer").equals(me));
                    boolean named = request.has("channelIds") ? str(s, "deviceId").equals(str(request, "deviceId"))
                            && request.getAsJsonArray("channelIds").contains(s.get("channelId")) : false;
                    for (JsonElement a : asked) named |= str(s, "shareId").equals(a.isJsonObject() ? str(a.getAsJsonObject(), "shareId") : a.getAsString());
                    if (mine && named) picked.add(s);
                }
                if (picked.size() < asked.size() || (request.has("channelIds") && picked.isEmpty())) return NOT_FOUND;
                for (JsonElement e : picked) {
                    JsonObject s = e.getAsJsonObject();
                    if (method.equals("cancelShares")) shares.remove(s);
                    if (method.equals("setShareEnable")) s.addProperty("enable", request.getAsJsonArray("enableIds").contains(s.get("shareId")));
                    if (!method.equals("modifyDeviceShares")) continue;
                    for (JsonElement a : asked) {
                        if (!str(a.getAsJsonObject(), "shareId").equals(str(s, "shareId"))) continue;
                        for (String key : new String[]{"permissions", "weekdays", "periods", "enable"}) s.add(key, a.getAsJsonObject().get(key));
                    }
                }
                return 0;
            }
            case "getDeviceShareLimits": {
                JsonArray list = new JsonArray();
                for (JsonElement e : request.getAsJsonArray("deviceList")) {
                    JsonObject asked = e.getAsJsonObject();
                    JsonObject service = channelService("shareServices", str(asked, "deviceId"), asked.get("channelId").getAsInt());
                    JsonArray sharers = new JsonArray();
                    for (JsonElement o : shares) {
                        JsonObject s = o.getAsJsonObject();
                        if (str(s, "owner").equals(me) && str(s, "deviceId").equals(str(asked, "deviceId"))
                                && s.get("channelId").getAsInt() == asked.get("channelId").getAsInt()) sharers.add(s.get("sharer"));
                    }
                    JsonObject limit = asked.deepCopy();
                    limit.addProperty("shareLimit", service == null ? 0 : service.get("shareUserNum").getAsInt());
                    limit.add("sharedUserNames", sharers);
                    list.add(limit);
                }
                result.add("deviceList", list);
                return 0;
            }
            default:
                return UNKNOWN_METHOD;
        }
    }

    /** The social shares the account made (the state's socialShares of that owner). */
    private JsonArray socialShares(String me) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("socialShares")) {
            if (str(e.getAsJsonObject(), "owner").equals(me)) list.add(e);
        }
        return list;
    }

    /**
     * The social shares (a device channel's link to other apps, one a channel: shareId, owner, deviceId, channelId,
     * type, deviceName, endTime "yyyy-MM-dd HH:mm", needPassword, password, platforms, createTime in s), from the state's
     * "socialShares", which getShareList answers as socialShareList:
     *   addSocialShare     a share of the account's device channel (NOT_FOUND for another's), or, where the channel holds
     *                      one, that one with the platforms added; answers its shareId
     *   modifySocialShare  its end, password and platforms; cancelSocialShare ends it (NOT_FOUND: no such share of the account)
     *   knockDevice        a knock on a shared device channel: kept as knockTime (s) on the channel's shares made to or by
     *                      the account (guess: what a knock does is not known), NOT_FOUND where it holds none
     */
    private int socialShare(String method, JsonObject request, JsonObject result) {
        String me = str(state.getAsJsonObject("account"), "cloudUserName");
        JsonArray socials = state.getAsJsonArray("socialShares");
        if (method.equals("knockDevice")) {
            int code = NOT_FOUND;
            for (JsonElement e : state.getAsJsonArray("shares")) {
                JsonObject s = e.getAsJsonObject();
                if (!str(s, "deviceId").equals(str(request, "deviceId")) || s.get("channelId").getAsInt() != request.get("channelId").getAsInt()
                        || !(str(s, "owner").equals(me) || str(s, "sharer").equals(me))) continue;
                s.addProperty("knockTime", System.currentTimeMillis() / 1000);
                code = 0;
            }
            return code;
        }
        JsonObject share = null;
        for (JsonElement e : socials) {
            JsonObject s = e.getAsJsonObject();
            boolean named = method.equals("addSocialShare") ? str(s, "deviceId").equals(str(request, "deviceId"))
                    && s.get("channelId").getAsInt() == request.get("channelId").getAsInt() : str(s, "shareId").equals(str(request, "shareId"));
            if (named && str(s, "owner").equals(me)) share = s;
        }
        if (method.equals("addSocialShare")) {
            JsonObject device = device(str(request, "deviceId"));
            if (device == null || !"owner".equals(str(device, "relation"))) return NOT_FOUND;
            if (share == null) {
                share = new JsonObject();
                share.addProperty("shareId", "social-" + UUID.randomUUID().toString().substring(0, 8));
                share.addProperty("owner", me);
                for (String key : new String[]{"deviceId", "channelId", "type", "deviceName"}) share.add(key, request.get(key));
                share.addProperty("platforms", 0);
                share.addProperty("createTime", System.currentTimeMillis() / 1000);
                socials.add(share);
            }
            for (String key : new String[]{"endTime", "needPassword", "password"}) share.add(key, request.get(key));
            share.addProperty("platforms", share.get("platforms").getAsInt() | request.get("platforms").getAsInt());
            result.add("shareId", share.get("shareId"));
            return 0;
        }
        if (share == null) return NOT_FOUND;
        if (method.equals("cancelSocialShare")) socials.remove(share);
        else for (String key : new String[]{"endTime", "needPassword", "password", "platforms"}) share.add(key, request.get(key));
        return 0;
    }

    /** A device channel's entry in the state's service list [kind] (cloudServices, shareServices ...), or null. */
    private JsonObject channelService(String kind, String deviceId, int channelId) {
        for (JsonElement e : state.getAsJsonArray(kind)) {
            JsonObject service = e.getAsJsonObject();
            if (str(service, "deviceId").equals(deviceId) && service.get("channelId").getAsInt() == channelId) return service;
        }
        return null;
    }

    /** A device channel's entry in [kind], or, where it holds none, the channel with state "unused" (no service). */
    private JsonObject serviceOrUnused(String kind, String deviceId, int channelId) {
        JsonObject service = channelService(kind, deviceId, channelId);
        if (service != null) return service;
        service = new JsonObject();
        service.addProperty("deviceId", deviceId);
        service.addProperty("channelId", channelId);
        service.addProperty("state", "unused");
        return service;
    }

    private boolean knownAccount(String name) {
        for (JsonElement e : state.getAsJsonArray("otherAccounts")) {
            if (str(e.getAsJsonObject(), "cloudUserName").equals(name)) return true;
        }
        return false;
    }

    private JsonObject friend(String name) {
        for (JsonElement e : state.getAsJsonArray("friends")) {
            if (str(e.getAsJsonObject(), "cloudUserName").equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject addFriend(String name) {
        JsonObject friend = new JsonObject();
        friend.addProperty("cloudUserName", name);
        friend.addProperty("alias", "");
        state.getAsJsonArray("friends").add(friend);
        return friend;
    }

    /**
     * The discover tab's shopping cloud (POST /discovery/{path}): the recommended products, videos and information,
     * the video and information lists (a page after the item "id"), information search by title, product search, a
     * video's comments (a posted one kept) and the view and thumb-up counts, from the state's "discover" lists.
     */
    private int discover(String path, JsonObject request, JsonObject result) {
        JsonObject discover = state.getAsJsonObject("discover");
        int limit = request.has("limit") ? request.get("limit").getAsInt() : Integer.MAX_VALUE;
        switch (path) {
            case "recommend/product":
                result.add("hotProducts", discover.get("products"));
                return 0;
            case "recommend/videos":
                result.add("videos", discover.get("videos"));
                return 0;
            case "recommend/information": {
                // the recommended rows name their pictures "thumbnail"
                JsonArray list = new JsonArray();
                for (JsonElement e : discover.getAsJsonArray("information")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.add("thumbnail", item.remove("thumbnails"));
                    list.add(item);
                }
                result.add("information", list);
                return 0;
            }
            case "videos/getList":
                result.addProperty("finalId", page(discover.getAsJsonArray("videos"), request, limit, result, "videos"));
                return 0;
            case "information/getList": {
                JsonArray ofType = new JsonArray();
                for (JsonElement e : discover.getAsJsonArray("information")) {
                    if (str(e.getAsJsonObject(), "type").equals(str(request, "type"))) ofType.add(e);
                }
                page(ofType, request, limit, result, "information");
                result.add("keywords", discover.get("keywords"));
                return 0;
            }
            case "information/search": {
                JsonArray found = new JsonArray();
                for (JsonElement e : discover.getAsJsonArray("information")) {
                    String title = str(e.getAsJsonObject(), "title").toLowerCase();
                    for (String word : str(request, "keywords").toLowerCase().split(",")) {
                        if (!word.trim().isEmpty() && title.contains(word.trim())) {
                            found.add(e);
                            break;
                        }
                    }
                }
                result.add("information", found);
                return 0;
            }
            case "videos/getComments": {
                JsonArray ofVideo = new JsonArray();
                for (JsonElement e : discover.getAsJsonArray("comments")) {
                    if (str(e.getAsJsonObject(), "targetId").equals(str(request, "targetId"))) ofVideo.add(e);
                }
                result.addProperty("finalId", page(ofVideo, request, limit, result, "comments"));
                return 0;
            }
            case "comment": {
                // a comment of the signed-in account (its token) on a video or an information item (masterId): kept and
                // counted on the item; one with no token, no text or more than 120 characters is an invalid request
                JsonObject item = null;
                for (JsonElement e : discover.getAsJsonArray(str(request, "type").equals("VIDEOS") ? "videos" : "information")) {
                    if (str(e.getAsJsonObject(), "id").equals(str(request, "masterId"))) item = e.getAsJsonObject();
                }
                if (item == null) return NOT_FOUND;
                String text = str(request, "comment");
                if (str(request, "token").isEmpty() || text.trim().isEmpty() || text.length() > 120) return UNKNOWN_METHOD;
                int last = 0;
                for (JsonElement e : discover.getAsJsonArray("comments")) last = Math.max(last, e.getAsJsonObject().get("id").getAsInt());
                JsonObject comment = new JsonObject();
                comment.addProperty("id", last + 1);
                comment.add("targetId", item.get("id"));
                comment.add("cloudUserName", state.getAsJsonObject("account").get("cloudUserName"));
                comment.addProperty("time", System.currentTimeMillis());
                comment.addProperty("content", text);
                discover.getAsJsonArray("comments").add(comment);
                item.addProperty("comments", item.get("comments").getAsInt() + 1);
                for (String key : comment.keySet()) result.add(key, comment.get(key));
                return 0;
            }
            case "product/search": {
                // the products whose model or slogan holds one of the keywords (case-blind), in the product bean's fields
                JsonArray found = new JsonArray();
                for (JsonElement e : discover.getAsJsonArray("products")) {
                    JsonObject product = e.getAsJsonObject();
                    String text = (str(product, "model") + " " + str(product, "slogan")).toLowerCase();
                    for (String word : str(request, "keywords").toLowerCase().split(",")) {
                        if (word.trim().isEmpty() || !text.contains(word.trim())) continue;
                        JsonObject row = new JsonObject();
                        row.add("id", product.get("id"));
                        row.add("productName", product.get("model"));
                        row.add("productModel", product.get("model"));
                        row.add("productUrl", product.get("productUrl"));
                        row.add("thumbnail", product.get("picture"));
                        found.add(row);
                        break;
                    }
                }
                result.add("products", found);
                return 0;
            }
            case "updateStatisticsData": {
                JsonArray items = discover.getAsJsonArray(str(request, "type").equals("VIDEOS") ? "videos" : "information");
                for (JsonElement e : items) {
                    JsonObject item = e.getAsJsonObject();
                    if (!str(item, "id").equals(str(request, "id"))) continue;
                    String operation = str(request, "operation");
                    String count = operation.equals("VIEWS") ? "views" : "thumbUps";
                    item.addProperty(count, item.get(count).getAsInt() + (operation.equals("CANCELTHUMBUP") ? -1 : 1));
                    return 0;
                }
                return NOT_FOUND;
            }
            default:
                return UNKNOWN_METHOD;
        }
    }

    /**
     * The support service (POST {feedbackDomain}/feedback/, the method in the body): "uploadFeedback", a feedback of the
     * mine tab's form as the download library sends it (its fields, the pictures by name with their bytes in Base64), is
     * kept in the state's "feedbacks" (the account's, with the time it came and each picture's name and size); one with
     * no token ("sign") or no text is an invalid request (UNKNOWN_METHOD). "getFaqListByPage", the help page's FAQ list,
     * answers from the state's "faqs" (faqList); any other method is not held.
     */
    private JsonObject feedback(String method, JsonObject request) {
        JsonObject result = new JsonObject();
        int code = UNKNOWN_METHOD;
        if (method.equals("uploadFeedback") && !str(request, "sign").isEmpty() && !str(request, "msg").trim().isEmpty()) {
            if (!state.has("feedbacks")) state.add("feedbacks", new JsonArray());
            JsonArray feedbacks = state.getAsJsonArray("feedbacks");
            JsonObject kept = request.deepCopy();
            kept.remove("sign");
            JsonArray images = new JsonArray();
            for (JsonElement e : request.has("images") ? request.getAsJsonArray("images") : new JsonArray()) {
                JsonObject image = new JsonObject();
                image.add("name", e.getAsJsonObject().get("name"));
                image.addProperty("size", Base64.getDecoder().decode(str(e.getAsJsonObject(), "data")).length);
                images.add(image);
            }
            kept.add("images", images);
            kept.addProperty("id", feedbacks.size() + 1);
            kept.add("cloudUserName", state.getAsJsonObject("account").get("cloudUserName"));
            kept.addProperty("time", System.currentTimeMillis());
            feedbacks.add(kept);
            result.add("id", kept.get("id"));
            code = 0;
        }
        if (method.equals("getFaqListByPage")) code = faqList(request, result);
        log(method, code);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        if (code == 0) reply.add("result", result);
        return reply;
    }

    /**
     * The help page's FAQ list ("getFaqListByPage"), in FeedbackProblemResponse's fields: the state's "faqs" of the asked
     * faqType (all types where none is asked; a type none has: an empty list) whose title holds the searchValue
     * (case-blind; none asked: all), page index ("index", from 0) of "limit" entries each; a limit under 1 (the help page
     * sends 0) is one page of all. totalNum is the number of pages, currentIndex the page answered. No appName, or a
     * negative index, is an invalid request (UNKNOWN_METHOD).
     */
    private int faqList(JsonObject request, JsonObject result) {
        int index = request.has("index") ? request.get("index").getAsInt() : 0;
        int limit = request.has("limit") ? request.get("limit").getAsInt() : 0;
        if (str(request, "appName").isEmpty() || index < 0) return UNKNOWN_METHOD;
        String type = str(request, "faqType");
        String search = str(request, "searchValue").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement e : state.has("faqs") ? state.getAsJsonArray("faqs") : new JsonArray()) {
            JsonObject faq = e.getAsJsonObject();
            if ((type.isEmpty() || type.equals(str(faq, "faqType"))) && str(faq, "faqTitle").toLowerCase().contains(search)) found.add(faq);
        }
        if (limit < 1) limit = Math.max(found.size(), 1);
        JsonArray page = new JsonArray();
        for (long i = (long) index * limit; i < Math.min(found.size(), (index + 1L) * limit); i++) page.add(found.get((int) i));
        result.addProperty("totalNum", (found.size() + (long) limit - 1) / limit);
        result.addProperty("currentIndex", index);
        result.add("appFaqList", page);
        return 0;
    }

    /** Puts into result[key] up to limit items of list after the one whose id the request's "id" names; returns the last id put (0: none). */
    private static int page(JsonArray list, JsonObject request, int limit, JsonObject result, String key) {
        JsonArray page = new JsonArray();
        boolean after = !request.has("id") || request.get("id").isJsonNull();
        int last = 0;
        for (JsonElement e : list) {
            if (!after) {
                after = str(e.getAsJsonObject(), "id").equals(str(request, "id"));
                continue;
            }
            if (page.size() == limit) break;
            page.add(e);
            last = e.getAsJsonObject().get("id").getAsInt();
        }
        result.add(key, page);
        return last;
    }

    private int checkAccount(JsonObject request) {
        JsonObject account = state.getAsJsonObject("account");
        String user = str(request, "cloudUserName");
        if (!user.equals(str(account, "cloudUserName")) && !user.equals(str(account, "mobile"))) return NO_ACCOUNT;
        return str(account, "cloudPassword").equals(str(request, "cloudPassword")) ? 0 : WRONG_PASSWORD;
    }

    private JsonArray devices() {
        return state.getAsJsonArray("devices");
    }

    private JsonObject device(String deviceId) {
        for (JsonElement e : devices()) {
            if (deviceId.equals(str(e.getAsJsonObject(), "deviceId"))) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * A message's resource (the message service's getMessageResource: cloudDeviceID, messageIndex and a resource its
     * "resources" name): a plain picture in its device's colour (the device block's "colour"), {"data": base64 PNG};
     * NOT_FOUND for a message or resource the state does not hold.
     */
    private int messageResource(JsonObject request, JsonObject result) {
        for (JsonElement e : state.getAsJsonArray("deviceMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (!str(m, "cloudDeviceID").equals(str(request, "cloudDeviceID")) || !str(m, "messageIndex").equals(str(request, "messageIndex"))) continue;
            JsonObject device = device(str(m, "cloudDeviceID"));
            String colour = device == null || !device.has("device") ? "" : str(device.getAsJsonObject("device"), "colour");
            if (!m.has("resources") || !m.getAsJsonArray("resources").contains(request.get("resource")) || colour.isEmpty()) return NOT_FOUND;
            result.addProperty("data", java.util.Base64.getEncoder().encodeToString(StandInDevices.picture(colour)));
            return 0;
        }
        return NOT_FOUND;
    }

    /** The devices of home [homeId]. */
    private JsonArray devicesOf(String homeId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : devices()) {
            if (homeId.equals(str(e.getAsJsonObject(), "pGroupId"))) list.add(e);
        }
        return list;
    }

    /** The voice messages of device [deviceId], newest first (the state lists them so). */
    private JsonArray messagesOf(String deviceId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("messages")) {
            if (deviceId.equals(str(e.getAsJsonObject(), "deviceId"))) list.add(e);
        }
        return list;
    }

    private void log(String method, int code) {
        if (!state.has("calls")) state.add("calls", new JsonArray());
        state.getAsJsonArray("calls").add(method + " " + code);
    }

    private static String newToken(String kind) {
        return kind + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
