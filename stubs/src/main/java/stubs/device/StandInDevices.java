package stubs.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * STAND-IN for the devices themselves (cameras, recorders, doorbells, robots), which can't be had and are not rebuilt:
 * what a device answers, worked out from the stand-in cloud's one state (stubs/cloud/cloud.json). StandInCloud hands
 * it the requests under /device/ (POST, JSON body); the native stand-ins send them through DeviceLink.
 * A device is an entry of the state's "devices" whose "device" block says what the device itself holds:
 *   ip, port      its LAN address
 *   user, password  its account (the app logs in with them)
 *   capabilities  what it reports it supports, under the names of the DeviceBean flags the app reads
 *                 (isSupportLocalStorage: an SD card, isSupportCloudStorage, isSupportMotor, isSupportAudio: talk,
 *                 isSupportApplicationMarket: plug-ins ...)
 *   settings      its settings in the device protocol's form: module, then section (or table), then values
 *   plugins, pluginSpace  a camera's plug-ins and the space they may take (plugins(...): the plug-in market's commands)
 * The entry's own fields stand for what the device reports of itself: online (an offline device does not answer),
 * alias (the protocol's dev_alias / device_alias), deviceModel, hwVer, fwVer, mac (basic_info).
 * Requests (body keys): "device" names the device by its cloud id, MAC or LAN address ("port" with an address), or by
 * a code that holds the entry's "qrCode" (the code the device-add library is handed);
 * "user" and "password" are the credentials the app holds for it:
 *   /device/login     {device, port, user, password}: {"error_code", "device": what the device reports of itself}
 *   /device/request   {device, port, user, password, request}: the answer to a protocol request, {"error_code", ...}:
 *                     "get" {"module": {"name": [sections], "table": [tables]}} answers {"module": {"section": {...}}},
 *                     "set" {"module": {"section": {values}}} changes the state
 *   /device/password  {device, port, user, password, newPassword}: the device's password changed; with veriCode and no
 *                     password (a device of the account's homes) the code the cloud sent the account (sentCode)
 *   /device/discover  {}: a LAN discovery, which names no device: {"error_code", "devices": what each online device with a
 *                     LAN address answers (discovered: its address, port, MAC, model, type, alias, user, activated)}
 *   /device/status    {device}: what the cloud holds of a device, asked by the device-add library of a code the entry's
 *                     "qrCode" is part of (its reading and its status; an offline device's too): {"error_code",
 *                     "device": what it reports of itself, "qrCodeVersion", "online", "bound": in one of the account's homes}
 * A robot's: "do" requests (commands: a held section's values set, a cleaning command's state change) and
 *   /device/map       {device, port, user, password, map}: the robot's map ("maps": id to the map frame, base64)
 * A camera's media commands ("do" with "media"): its media user id, its recordings' files (cut in ten-minute pieces),
 *   their pictures (one colour, the device block's "colour") and contents (media(...)).
 * Codes: an unknown, absent or offline device EC_NET_ERROR; credentials the device refuses WRONG_PASSWORD; a request
 * (method, module or section) it does not hold UNSUPPORTED. A password is checked where one is given, and always for
 * a request by LAN address; without one, a device in one of the account's homes is reached through the account.
 */
public class StandInDevices {
    /** No device answers: none there, or it is offline (the network library's EC_NET_ERROR). */
    public static final int NET_ERROR = -15;
    /** The device refuses the user or password (what the app's callers take for a wrong device password). */
    public static final int WRONG_PASSWORD = -40401;
    /** A request the device does not hold (the app's ERROR_CODE_INVINSTRUCT). */
    public static final int UNSUPPORTED = -40106;
    /** A verification code that is not the one the cloud sent the account (the code the app's verify screens take for a wrong code). */
    public static final int WRONG_CODE = -20676;

    /** Protocol values that are the entry's own fields: "module/section/key" to the entry's key. */
    private static final Map<String, String> ENTRY_FIELDS = Map.of(
        "system/sys/dev_alias", "alias",
        "device_info/basic_info/device_alias", "alias",
        "device_info/basic_info/device_model", "deviceModel",
        "device_info/basic_info/hw_version", "hwVer",
        "device_info/basic_info/sw_version", "fwVer",
        "device_info/basic_info/mac", "mac");

    private final JsonObject state;

    public StandInDevices(JsonObject state) {
        this.state = state;
    }

    /** The answer to a request at [path] (under /device/); each is logged in the state's "calls" as "device ... code". */
    public JsonObject answer(String path, JsonObject body) {
        JsonObject reply = new JsonObject();
        if (path.endsWith("/discover")) {
            reply.add("devices", discovered());
            log("device discover", 0);
            reply.addProperty("error_code", 0);
            return reply;
        }
        JsonObject entry = find(str(body, "device"), body.has("port") ? body.get("port").getAsInt() : 0);
        int code = entry == null || !entry.get("online").getAsBoolean() ? NET_ERROR : checkCredentials(entry, body);
        String what = path.substring(path.lastIndexOf('/') + 1);
        if (what.equals("status")) code = entry == null ? NET_ERROR : status(entry, reply);
        else if (code == 0) {
            JsonObject device = entry.getAsJsonObject("device");
            switch (what) {
                case "login":
                    reply.add("device", identity(entry));
                    break;
                case "password":
                    if (body.has("veriCode") && !sentCode(body)) {
                        code = WRONG_CODE;
                        break;
                    }
                    device.add("password", body.get("newPassword"));
                    break;
                case "request": {
                    JsonObject request = body.getAsJsonObject("request");
                    what = str(request, "method") + " " + String.join(",", modules(request));
                    code = !str(request, "method").equals("do") ? protocol(entry, request, reply)
                        : request.has("media") ? media(entry, request, reply) : command(entry, request, reply);
                    break;
                }
                case "map":
                    code = map(entry, body, reply);
                    break;
                default:
                    code = UNSUPPORTED;
            }
        }
        log("device " + what, code);
        reply.addProperty("error_code", code);
        return reply;
    }

    /** The device a request names: by cloud id or MAC, by LAN address (and port, where given), or by a code holding its qrCode. */
    private JsonObject find(String name, int port) {
        for (JsonElement e : state.getAsJsonArray("devices")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject device = entry.getAsJsonObject("device");
            if (device == null) continue;
            if (name.equals(str(entry, "deviceId")) || name.equalsIgnoreCase(str(entry, "mac"))) return entry;
            if (name.equals(str(device, "ip")) && (port <= 0 || port == device.get("port").getAsInt())) return entry;
            if (!str(entry, "qrCode").isEmpty() && name.contains(str(entry, "qrCode"))) return entry;
        }
        return null;
    }

    private static int checkCredentials(JsonObject entry, JsonObject body) {
        JsonObject device = entry.getAsJsonObject("device");
        boolean byAddress = str(body, "device").equals(str(device, "ip"));
        String password = str(body, "password");
        if (!str(body, "user").isEmpty() && !str(body, "user").equals(str(device, "user"))) return WRONG_PASSWORD;
        // no password given: a device of the account's homes is reached through the account, one that holds none (not
        // activated yet) takes none
        if (!body.has("password") && !byAddress) return str(entry, "pGroupId").isEmpty() && !str(device, "password").isEmpty() ? WRONG_PASSWORD : 0;
        return password.equals(str(device, "password")) ? 0 : WRONG_PASSWORD;
    }

    /** What the cloud holds of the device for the add (/device/status): its identity, code version, online and bound state. */
    private static int status(JsonObject entry, JsonObject reply) {
        reply.add("device", identity(entry));
        reply.add("qrCodeVersion", entry.get("qrCodeVersion"));
        reply.add("online", entry.get("online"));
        reply.addProperty("bound", !str(entry, "pGroupId").isEmpty());
        return 0;
    }

    /** What the device reports of itself at a login: its id, MAC, model, versions, type, channels and capabilities. */
    private static JsonObject identity(JsonObject entry) {
        JsonObject device = entry.getAsJsonObject("device");
        JsonObject identity = new JsonObject();
        for (String key : new String[]{"deviceId", "mac", "deviceModel", "hwVer", "fwVer", "deviceType", "alias"}) {
            if (entry.has(key)) identity.add(key, entry.get(key));
        }
        identity.add("user", device.get("user"));
        identity.addProperty("channels", device.has("channels") ? device.get("channels").getAsInt() : 1);
        identity.add("capabilities", device.has("capabilities") ? device.get("capabilities") : new JsonObject());
        return identity;
    }

    /** What the online devices with a LAN address answer a discovery: where they are and what they are, and whether they are activated (hold a password). */
    private JsonArray discovered() {
        JsonArray devices = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("devices")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject device = entry.getAsJsonObject("device");
            if (device == null || str(device, "ip").isEmpty() || !entry.get("online").getAsBoolean()) continue;
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"mac", "deviceModel", "deviceType", "alias"}) {
                if (entry.has(key)) answer.add(key, entry.get(key));
            }
            answer.add("ip", device.get("ip"));
            answer.add("port", device.get("port"));
            answer.add("user", device.get("user"));
            answer.addProperty("activated", !str(device, "password").isEmpty());
            devices.add(answer);
        }
        return devices;
    }

    /** A protocol request: get or set over the device's settings (and the entry's own fields); anything else UNSUPPORTED. */
    private static int protocol(JsonObject entry, JsonObject request, JsonObject reply) {
        String method = str(request, "method");
        if (!method.equals("get") && !method.equals("set")) return UNSUPPORTED;
        JsonObject answer = new JsonObject();
        // every section (and, for a set, every value) is looked up before anything is answered or changed
        for (String module : modules(request)) {
            if (!request.get(module).isJsonObject()) return UNSUPPORTED;
            JsonObject asked = request.getAsJsonObject(module);
            JsonObject sections = new JsonObject();
            for (String section : method.equals("get") ? names(asked) : asked.keySet()) {
                JsonElement held = section(entry, module, section);
                if (held == null) return UNSUPPORTED;
                if (method.equals("set")) {
                    if (!held.isJsonObject() || !asked.get(section).isJsonObject()) return UNSUPPORTED;
                    for (String key : asked.getAsJsonObject(section).keySet()) {
                        if (!held.getAsJsonObject().has(key)) return UNSUPPORTED;
                    }
                }
                sections.add(section, held);
            }
            answer.add(module, sections);
        }
        if (method.equals("get")) {
            for (Map.Entry<String, JsonElement> module : answer.entrySet()) reply.add(module.getKey(), module.getValue());
            return 0;
        }
        for (String module : modules(request)) {
            for (Map.Entry<String, JsonElement> section : request.getAsJsonObject(module).entrySet()) {
                for (Map.Entry<String, JsonElement> value : section.getValue().getAsJsonObject().entrySet()) {
                    String field = ENTRY_FIELDS.get(module + "/" + section.getKey() + "/" + value.getKey());
                    if (field != null) entry.add(field, value.getValue());
                    else settings(entry, module, section.getKey()).add(value.getKey(), value.getValue());
                }
            }
        }
        return 0;
    }

    /** A section as the device holds it: its settings and the entry's fields that stand in it; null where neither is. */
    private static JsonElement section(JsonObject entry, String module, String section) {
        JsonObject held = settings(entry, module, section);
        JsonElement table = held == null ? tableOf(entry, module, section) : null;
        if (table != null) return table.deepCopy();
        JsonObject answer = held == null ? null : held.deepCopy();
        for (Map.Entry<String, String> field : ENTRY_FIELDS.entrySet()) {
            if (!field.getKey().startsWith(module + "/" + section + "/") || !entry.has(field.getValue())) continue;
            if (answer == null) answer = new JsonObject();
            answer.add(field.getKey().substring(field.getKey().lastIndexOf('/') + 1), entry.get(field.getValue()));
        }
        return answer;
    }

    private static JsonObject settings(JsonObject entry, String module, String section) {
        JsonObject settings = entry.getAsJsonObject("device").getAsJsonObject("settings");
        JsonElement m = settings == null ? null : settings.get(module);
        JsonElement s = m != null && m.isJsonObject() ? m.getAsJsonObject().get(section) : null;
        return s != null && s.isJsonObject() ? s.getAsJsonObject() : null;
    }

    private static JsonElement tableOf(JsonObject entry, String module, String table) {
        JsonObject settings = entry.getAsJsonObject("device").getAsJsonObject("settings");
        JsonElement m = settings == null ? null : settings.get(module);
        JsonElement t = m != null && m.isJsonObject() ? m.getAsJsonObject().get(table) : null;
        return t != null && t.isJsonArray() ? t : null;
    }

    /** The modules a request names (its keys but "method"). */
    private static java.util.List<String> modules(JsonObject request) {
        java.util.List<String> list = new java.util.ArrayList<>(request.keySet());
        list.remove("method");
        return list;
    }

    /** The sections and tables a get names ("name" and "table": one name or a list of them). */
    private static java.util.List<String> names(JsonObject asked) {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String key : new String[]{"name", "table"}) {
            JsonElement e = asked.get(key);
            if (e == null || e.isJsonNull()) continue;
            JsonArray array = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            if (e.isJsonPrimitive()) array.add(e);
            for (JsonElement n : array) list.add(n.getAsString());
        }
        return list;
    }

    // ---- robots: their commands ("do") and their maps ----

    /**
     * A command ("do"): every section it names must be one the device holds (else UNSUPPORTED); a section given as an
     * object has its values written into the held one (the command's parameters: the cleaning mode started ...), and
     * each is answered as a get answers it.
     */
    private static int command(JsonObject entry, JsonObject request, JsonObject reply) {
        if (request.has("plugin_config")) return plugins(entry, request, reply);
        for (String module : modules(request)) {
            if (!request.get(module).isJsonObject()) return UNSUPPORTED;
            for (String section : request.getAsJsonObject(module).keySet()) {
                if (settings(entry, module, section) == null) return UNSUPPORTED;
            }
        }
        for (String module : modules(request)) {
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, JsonElement> section : request.getAsJsonObject(module).entrySet()) {
                JsonObject held = settings(entry, module, section.getKey());
                if (section.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> value : section.getValue().getAsJsonObject().entrySet()) {
                        held.add(value.getKey(), value.getValue());
                    }
                }
                answer.add(section.getKey(), held.deepCopy());
            }
            reply.add(module, answer);
        }
        cleaning(entry, request);
        return 0;
    }

    /**
     * What a robot's cleaning command does to its state (guess, from the app's state names): the mode started sets
     * basic_state's main_state to 0 (cleaning), "pause" to 1 (paused), "stop" to 3 (standing by, the clean finished);
     * the robot is off its base.
     */
    private static void cleaning(JsonObject entry, JsonObject request) {
        JsonElement command = request.has("robot_control") && request.get("robot_control").isJsonObject()
            ? request.getAsJsonObject("robot_control").get("cleaning_mode") : null;
        JsonObject state = settings(entry, "robot_control", "basic_state");
        if (command == null || !command.isJsonObject() || state == null) return;
        String mode = str(command.getAsJsonObject(), "mode");
        state.addProperty("main_state", mode.equals("stop") ? 3 : mode.equals("pause") ? 1 : 0);
        state.addProperty("clean_finish", mode.equals("stop") ? 1 : 0);
        state.addProperty("onboard", 0);
    }

    // ---- a device's password set with a verification code; a camera's plug-ins ----

    /**
     * Whether the request's veriCode is the code the cloud sent the account for a device's configuration (getSpecDevConfVC:
     * the account's specDevConfVeriCode, once sent; no mail goes out here), which the device checks with the cloud.
     */
    private boolean sentCode(JsonObject body) {
        JsonObject account = state.getAsJsonObject("account");
        return account.has("specDevConfVeriCodeSent") && account.get("specDevConfVeriCodeSent").getAsBoolean()
            && str(account, "specDevConfVeriCode").equals(str(body, "veriCode"));
    }

    /**
     * The plug-in market's commands ("do" with "plugin_config" holding one command) over the device's "plugins", each in
     * the protocol's plug-in fields (plugin_id, name, version, size in bytes, status "0" installed or "1" not, property
     * "0" pre-installed or "1" installed by hand, can_update "1" with last_version and last_size, h5_version ...), and
     * its "pluginSpace" (bytes):
     *   get_storage_info      {"total": the space, "used": the installed plug-ins' sizes}
     *   get_update_info, get_uninstalled_info  {index_start, index_end}: that range of the installed plug-ins with an
     *                         update, or of those not installed, as market_plugin (guess: the app reads neither answer)
     *   get_market_plugin     {"market_plugin": [{plugin_id: plug-in}, ...]}: every plug-in
     *   view_plugin           {plugin_id}: {plugin_id: plug-in}
     *   install_plugin        {plugin_id}: one not installed is installed (by hand); {"wait_time": "0"}: done at once
     *   update_plugin         {plugin_id}: an installed one with an update takes its last_version and last_size
     *   uninstall_plugin      {plugin_id}: one installed by hand is removed
     *   get_plugin_status     {plugin_id, action}: {"progress": "100" where the plug-in stands as the action (install,
     *                         update, uninstall) leaves it, else "0"}
     * A command, plug-in or range the device does not hold, or an action the plug-in's state does not allow: UNSUPPORTED.
     * A change recounts the plug-in profile (plugin_config's plugin_profile, which the settings page gets).
     */
    private static int plugins(JsonObject entry, JsonObject request, JsonObject reply) {
        JsonObject device = entry.getAsJsonObject("device");
        JsonElement config = request.get("plugin_config");
        if (!device.has("plugins") || !config.isJsonObject() || config.getAsJsonObject().size() != 1) return UNSUPPORTED;
        String command = config.getAsJsonObject().keySet().iterator().next();
        JsonObject asked = config.getAsJsonObject().get(command).isJsonObject()
            ? config.getAsJsonObject().getAsJsonObject(command) : new JsonObject();
        JsonArray plugins = device.getAsJsonArray("plugins");
        JsonObject plugin = null;
        for (JsonElement e : plugins) {
            if (str(e.getAsJsonObject(), "plugin_id").equals(str(asked, "plugin_id"))) plugin = e.getAsJsonObject();
        }
        if (asked.has("plugin_id") && plugin == null) return UNSUPPORTED;
        boolean installed = plugin != null && str(plugin, "status").equals("0");
        boolean canUpdate = installed && str(plugin, "can_update").equals("1");
        switch (command) {
            case "get_storage_info": {
                long used = 0;
                for (JsonElement e : plugins) {
                    if (str(e.getAsJsonObject(), "status").equals("0")) used += Long.parseLong(str(e.getAsJsonObject(), "size"));
                }
                reply.addProperty("total", str(device, "pluginSpace"));
                reply.addProperty("used", String.valueOf(used));
                return 0;
            }
            case "get_update_info":
            case "get_uninstalled_info":
            case "get_market_plugin": {
                JsonArray listed = new JsonArray();
                for (JsonElement e : plugins) {
                    JsonObject p = e.getAsJsonObject();
                    boolean on = str(p, "status").equals("0");
                    if (command.equals("get_market_plugin") || (command.equals("get_update_info")
                        ? on && str(p, "can_update").equals("1") : !on)) listed.add(keyed(p));
                }
                if (!command.equals("get_market_plugin")) {
                    if (!asked.has("index_start") || !asked.has("index_end")) return UNSUPPORTED;
                    int from = asked.get("index_start").getAsInt(), to = asked.get("index_end").getAsInt();
                    if (from < 0 || from > to || to >= listed.size()) return UNSUPPORTED;
                    JsonArray range = new JsonArray();
                    for (int i = from; i <= to; i++) range.add(listed.get(i));
                    listed = range;
                }
                reply.add("market_plugin", listed);
                return 0;
            }
            case "view_plugin":
                if (plugin == null) return UNSUPPORTED;
                reply.add(str(plugin, "plugin_id"), plugin.deepCopy());
                return 0;
            case "get_plugin_status": {
                String action = str(asked, "action");
                if (plugin == null || !java.util.Arrays.asList("install", "update", "uninstall").contains(action)) return UNSUPPORTED;
                boolean done = action.equals("uninstall") ? !installed : installed && !canUpdate;
                reply.add("plugin_id", plugin.get("plugin_id"));
                reply.addProperty("progress", done ? "100" : "0");
                return 0;
            }
            case "install_plugin":
                if (plugin == null || installed) return UNSUPPORTED;
                plugin.addProperty("status", "0");
                plugin.addProperty("property", "1");
                break;
            case "update_plugin":
                if (!canUpdate) return UNSUPPORTED;
                plugin.add("version", plugin.remove("last_version"));
                plugin.add("size", plugin.remove("last_size"));
                plugin.addProperty("can_update", "0");
                break;
            case "uninstall_plugin":
                if (!installed || !str(plugin, "property").equals("1")) return UNSUPPORTED;
                plugin.addProperty("status", "1");
                plugin.addProperty("can_update", "0");
                break;
            default:
                return UNSUPPORTED;
        }
        int[] counts = new int[4];
        for (JsonElement e : plugins) {
            JsonObject p = e.getAsJsonObject();
            boolean on = str(p, "status").equals("0");
            counts[!on ? 2 : str(p, "property").equals("0") ? 0 : 1]++;
            if (on && str(p, "can_update").equals("1")) counts[3]++;
        }
        JsonObject profile = new JsonObject();
        String[] names = {"pre_installed", "manual_installed", "not_installed", "can_update"};
        for (int i = 0; i < names.length; i++) profile.addProperty(names[i], String.valueOf(counts[i]));
        JsonObject settings = device.has("settings") ? device.getAsJsonObject("settings") : new JsonObject();
        device.add("settings", settings);
        if (!settings.has("plugin_config")) settings.add("plugin_config", new JsonObject());
        settings.getAsJsonObject("plugin_config").add("plugin_profile", profile);
        reply.addProperty("wait_time", "0");
        return 0;
    }

    /** A plug-in as the plug-in lists give it: {plugin_id: its fields}. */
    private static JsonObject keyed(JsonObject plugin) {
        JsonObject keyed = new JsonObject();
        keyed.add(str(plugin, "plugin_id"), plugin.deepCopy());
        return keyed;
    }

    /**
     * A map the device holds ("maps": id to its frame in the map protocol's binary form, base64): body "map" names it,
     * -1 or none the current one (robot_control's current_map map_id); answers {"map": base64}, UNSUPPORTED when the
     * device holds no such map.
     */
    private static int map(JsonObject entry, JsonObject body, JsonObject reply) {
        JsonObject maps = entry.getAsJsonObject("device").getAsJsonObject("maps");
        JsonObject current = settings(entry, "robot_control", "current_map");
        int id = body.has("map") ? body.get("map").getAsInt() : -1;
        if (id < 0 && current != null && current.has("map_id")) id = current.get("map_id").getAsInt();
        if (maps == null || !maps.has(String.valueOf(id))) return UNSUPPORTED;
        reply.add("map", maps.get(String.valueOf(id)));
        return 0;
    }

    // ---- media: the user id that media requests name, the media list, pictures and recording files ----

    /** A recording is kept in files of at most ten minutes (guess: what an SD card holds; the app shows such pieces). */
    private static final long FILE_SECONDS = 600;

    /**
     * A media command ("do" with a "media" module; one section): get_user_id hands the app a media user id (from 1, the
     * device's "mediaUsers" count of those handed out); get_media_list {user_id, start_time, end_time, event_type,
     * start_index, max_num} lists the recording files in the range (seconds) of those event types (none: any), page by
     * page, as parallel arrays (start_time, end_time, size, event_type, file_id, channel); get_picture {file_id, or a
     * start_time within the file} the picture of that file ({"picture": base64 PNG} of the device's "colour"), with
     * neither its live picture; get_file {start_time, end_time} the recordings in the range as the device holds them ({"file": base64,
     * their entries}). A user id not handed out, a file or a picture the device does not hold: UNSUPPORTED.
     */
    private static int media(JsonObject entry, JsonObject request, JsonObject reply) {
        JsonObject device = entry.getAsJsonObject("device");
        JsonElement media = request.get("media");
        if (!media.isJsonObject() || media.getAsJsonObject().size() != 1) return UNSUPPORTED;
        String command = media.getAsJsonObject().keySet().iterator().next();
        JsonObject asked = media.getAsJsonObject().get(command).isJsonObject() ? media.getAsJsonObject().getAsJsonObject(command) : new JsonObject();
        JsonObject answer = new JsonObject();
        int users = device.has("mediaUsers") ? device.get("mediaUsers").getAsInt() : 0;
        java.util.List<long[]> files = files(entry);
        switch (command) {
            case "get_user_id":
                device.addProperty("mediaUsers", users + 1);
                answer.addProperty("user_id", users + 1);
                break;
            case "get_media_list": {
                int user = asked.has("user_id") ? asked.get("user_id").getAsInt() : 0;
                if (user < 1 || user > users) return UNSUPPORTED;
                long from = Long.parseLong(str(asked, "start_time")), to = Long.parseLong(str(asked, "end_time"));
                JsonArray types = asked.has("event_type") ? asked.getAsJsonArray("event_type") : new JsonArray();
                int skip = asked.has("start_index") ? asked.get("start_index").getAsInt() : 0;
                int max = asked.has("max_num") ? asked.get("max_num").getAsInt() : Integer.MAX_VALUE;
                for (String key : new String[]{"start_time", "end_time", "size", "event_type", "file_id", "channel"}) answer.add(key, new JsonArray());
                for (long[] file : files) {
                    if (file[2] <= from || file[1] >= to || (!types.isEmpty() && !types.contains(new JsonPrimitive(file[0])))) continue;
                    if (skip-- > 0) continue;
                    if (answer.getAsJsonArray("file_id").size() == max) break;
                    answer.getAsJsonArray("start_time").add(String.valueOf(file[1]));
                    answer.getAsJsonArray("end_time").add(String.valueOf(file[2]));
                    answer.getAsJsonArray("size").add(recordingsIn(entry, file[1], file[2]).toString().length());
                    answer.getAsJsonArray("event_type").add(file[0]);
                    answer.getAsJsonArray("file_id").add(String.valueOf(file[1]));
                    answer.getAsJsonArray("channel").add(0);
                }
                break;
            }
            case "get_picture": {
                boolean held = !asked.has("file_id") && !asked.has("start_time");
                for (long[] file : files) {
                    held |= asked.has("file_id") ? str(asked, "file_id").equals(String.valueOf(file[1]))
                        : asked.has("start_time") && asked.get("start_time").getAsLong() >= file[1] && asked.get("start_time").getAsLong() < file[2];
                }
                if (!held || str(device, "colour").isEmpty()) return UNSUPPORTED;
                answer.addProperty("picture", java.util.Base64.getEncoder().encodeToString(picture(str(device, "colour"))));
                break;
            }
            case "get_file": {
                JsonArray held = recordingsIn(entry, asked.get("start_time").getAsLong(), asked.get("end_time").getAsLong());
                if (held.isEmpty()) return UNSUPPORTED;
                answer.addProperty("file", java.util.Base64.getEncoder().encodeToString(held.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                break;
            }
            default:
                return UNSUPPORTED;
        }
        reply.add("media", answer);
        return 0;
    }

    /** The start of the device's current day, in seconds (its clock and time zone are the app's, as it runs beside it). */
    private static long today() {
        return com.jaltatia.util.TPTimeUtils.ignoreTimeInADay(System.currentTimeMillis()).getTimeInMillis() / 1000;
    }

    /** The device's SD card recordings (playback's sd_recordings: type, start and end, each a time of its current day or a date and time). */
    private static java.util.List<long[]> recordings(JsonObject entry) {
        java.util.List<long[]> list = new java.util.ArrayList<>();
        JsonElement table = tableOf(entry, "playback", "sd_recordings");
        if (table == null) return list;
        for (JsonElement e : table.getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            list.add(new long[]{r.get("type").getAsLong(), at(str(r, "start")), at(str(r, "end"))});
        }
        return list;
    }

    /** The recordings' files: (type, start, end) in seconds, each recording cut into pieces of FILE_SECONDS. */
    private static java.util.List<long[]> files(JsonObject entry) {
        java.util.List<long[]> files = new java.util.ArrayList<>();
        for (long[] r : recordings(entry)) {
            for (long start = r[1]; start < r[2]; start += FILE_SECONDS) files.add(new long[]{r[0], start, Math.min(start + FILE_SECONDS, r[2])});
        }
        return files;
    }

    /** The sd_recordings entries that overlap [from, to] (seconds). */
    private static JsonArray recordingsIn(JsonObject entry, long from, long to) {
        JsonArray held = new JsonArray();
        java.util.List<long[]> recordings = recordings(entry);
        for (int i = 0; i < recordings.size(); i++) {
            if (recordings.get(i)[2] > from && recordings.get(i)[1] <= to) held.add(tableOf(entry, "playback", "sd_recordings").getAsJsonArray().get(i));
        }
        return held;
    }

    /** A recording's time in seconds: "HH:mm:ss" on the device's current day, or "yyyy-MM-dd HH:mm:ss" (the app's time zone). */
    public static long at(String time) {
        if (time.indexOf(' ') < 0) return today() + seconds(time);
        try {
            return com.jaltatia.util.TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static long seconds(String time) {
        long sum = 0;
        for (String part : time.split(":")) sum = sum * 60 + Long.parseLong(part);
        return sum;
    }

    /** A plain picture of one colour ("#RRGGBB"): a PNG of 64 x 36 pixels, as the stand-ins serve every picture. */
    public static byte[] picture(String colour) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 36, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.substring(1), 16);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private void log(String what, int code) {
        if (!state.has("calls")) state.add("calls", new JsonArray());
        state.getAsJsonArray("calls").add(new JsonPrimitive(what + " " + code));
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
