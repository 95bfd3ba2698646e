package stubs.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubs.device.StandInDevices;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * STAND-IN for the vendor cloud (its account, device-list, voice-message, message, order, discover and service-URL services), which
 * can't be had: a small HTTP server on this machine's loopback that answers the app's cloud requests where
 * NetworkUtilNative sends them (POST {service URL}{path}/{method}; where the path ends in "/", the body names the
 * method: {"method":"requestUrl","params":{...}}), each answer {"error_code":0,"result":{...}} or an error code,
 * from one state (stubs/cloud/cloud.json):
 *   account      the one account: cloudUserName (its e-mail), cloudPassword, mobile, unreadFeedback, bindFeatureEnabled
 *                and terminalBound (its terminal binding, which the account safety page shows)
 *   homes        its homes: groupId, name, identity (MY_FAMILY, CUSTOM); added, renamed and deleted by the family page
 *   devices      its devices as the device list gives them (deviceId, alias, deviceType, devTag ...), each in the
 *                home pGroupId (a device in none, the router, is listed only to the router app)
 *   messages     the voice messages left at its devices (deviceId, timestamp, status unread/read, ...)
 *   deviceMessages  its devices' event messages, as the message service keeps them (cloudDeviceID, channelID,
 *                messageIndex, time in seconds, messageType, messageSubType, hasRead)
 *   orders       the orders placed (none at first)
 *   vouchers     its cloud service vouchers (coupons: status UNUSED, USED or EXPIRED; none)
 *   entrusts     its device entrustments (side owner or trustee, as the entrust lists give them; none)
 *   serviceUrls  the service URL answer (requestUrl); "{self}" in it stands for this server's address
 *   discover     the discover tab's shopping cloud (POST /discovery/{path}): products (the carousel's isCarousel 1),
 *                videos, information (by type), search keywords, video comments (targetId)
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

    private final JsonObject state;
    private HttpServer server;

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
        server.stop(0);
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
        JsonObject result = new JsonObject();
        int discovery = path.indexOf("/discovery/");
        if (discovery >= 0) method = path.substring(discovery + "/discovery/".length());
        if (path.endsWith("/updateDeviceGroupInfo/post")) method = "updateDeviceGroupInfo";
        int code = path.contains("/order/") ? order(method, request, result)
                : discovery >= 0 ? discover(method, request, result) : call(method, request, result);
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
            case "getEntrustListAsTrustee": {
                // the devices the account entrusted to others (owner) or was entrusted with (trustee)
                String side = method.endsWith("Owner") ? "owner" : "trustee";
                JsonArray list = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("entrusts")) {
                    if (side.equals(str(e.getAsJsonObject(), "side"))) list.add(e);
                }
                result.add("entrustList", list);
                return 0;
            }
            default:
                return UNKNOWN_METHOD;
        }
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

    /**
     * The discover tab's shopping cloud (POST /discovery/{path}): the recommended products, videos and information,
     * the video and information lists (a page after the item "id"), information search by title, a video's
     * comments and the view and thumb-up counts, from the state's "discover" lists.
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
