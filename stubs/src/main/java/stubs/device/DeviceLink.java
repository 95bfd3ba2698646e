package stubs.device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the link the native libraries keep to a device (LAN, P2P or relay), which is not rebuilt: the native
 * stand-ins (DeviceInfoStorageNative ...) reach the devices' stand-in (StandInDevices, served by StandInCloud under
 * /device/) over HTTP at the address the system property "stubs.devices" gives (the start command and the tests set
 * it to the stand-in cloud's URL). Where it is not set, or the server does not answer, no device answers: every call
 * answers {"error_code": NET_ERROR}.
 * Each call but a LAN discovery names the device by its cloud id, MAC or LAN address (with its port; 0: any) and gives
 * the credentials the app holds for it (null: none); the answer is the device's JSON with its "error_code".
 */
public final class DeviceLink {
    /** The system property that holds the devices' stand-in's URL. */
    public static final String PROPERTY = "stubs.devices";

    private DeviceLink() {
    }

    /** Whether a devices' stand-in is given (the property is set). */
    public static boolean isConfigured() {
        String url = System.getProperty(PROPERTY);
        return url != null && !url.isEmpty();
    }

    /** Logs in: {"error_code", "device": what the device reports of itself (StandInDevices.identity)}. */
    public static JsonObject login(String device, int port, String user, String password) {
        return post("login", body(device, port, user, password));
    }

    /** Logs in with the password the user gave, as it is (an empty one too, which the device then checks): as login. */
    public static JsonObject authenticate(String device, int port, String user, String password) {
        JsonObject body = body(device, port, user, null);
        body.addProperty("password", password);
        return post("login", body);
    }

    /** What the cloud holds of the device whose qrCode [code] holds (the add's reading and status): {"error_code", "device", "qrCodeVersion", "online", "bound"}. */
    public static JsonObject status(String code) {
        return post("status", body(code, 0, null, null));
    }

    /** A device protocol request ({"method": "get" | "set", module: ...}): the device's answer, with its "error_code". */
    public static JsonObject request(String device, int port, String user, String password, JsonObject request) {
        JsonObject body = body(device, port, user, password);
        body.add("request", request);
        return post("request", body);
    }

    /** The device's password changed from [password] to [newPassword]: {"error_code"}. */
    public static JsonObject setPassword(String device, int port, String user, String password, String newPassword) {
        JsonObject body = body(device, port, user, password);
        body.addProperty("newPassword", newPassword);
        return post("password", body);
    }

    /** The device's password set to [newPassword] with the account's verification code [veriCode] in place of the old one: {"error_code"}. */
    public static JsonObject setPasswordByCode(String device, int port, String user, String veriCode, String newPassword) {
        JsonObject body = body(device, port, user, null);
        body.addProperty("veriCode", veriCode);
        body.addProperty("newPassword", newPassword);
        return post("password", body);
    }

    /** A LAN discovery: {"error_code", "devices": what each device that answers on the LAN tells of itself (StandInDevices.discovered)}. */
    public static JsonObject discover() {
        return post("discover", new JsonObject());
    }

    /** The robot's map [map] (-1: its current one): {"error_code", "map": the map protocol's frame, base64}. */
    public static JsonObject map(String device, int port, String user, String password, int map) {
        JsonObject body = body(device, port, user, password);
        body.addProperty("map", map);
        return post("map", body);
    }

    private static JsonObject body(String device, int port, String user, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("device", device);
        body.addProperty("port", port);
        if (user != null && !user.isEmpty()) body.addProperty("user", user);
        if (password != null && !password.isEmpty()) body.addProperty("password", password);
        return body;
    }

    private static JsonObject post(String path, JsonObject body) {
        if (!isConfigured()) return unanswered();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(PROPERTY) + "/device/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) return unanswered();
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException | RuntimeException e) {
            return unanswered();
        }
    }

    private static JsonObject unanswered() {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", StandInDevices.NET_ERROR);
        return reply;
    }
}
