package stubs.router;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import stubs.cloud.StandInCloud;

/**
 * STAND-IN for the router device (its cloud calls go on to the stand-in cloud): a small HTTP server on this
 * machine's loopback that keeps the router's settings in memory and answers what the stand-in of
 * the RouterCommJNI library (com.jaltatia.slpservicejni.RouterApi.RouterCommJNI) asks:
 *   GET  /slp/{module}/{section}/{property}   -> {"error_code":0,"value":...} or a negative code
 *   POST /slp/{module}/{section}/{property}   {"value":...[,"index":n]} stores the value
 *   POST /slp-call/{method}                    {"value":n} runs a router action, logged in "calls"
 *   POST /ds  {"method":"get"|"set", module:{"name":[...]}|{name:value}} the router's JSON interface,
 *                                              over state "ds" {module:{name:value}}
 *   POST /cloud/{method}                       {params} -> the cloud account's reply: the stand-in cloud
 *                                              (stubs.cloud.StandInCloud) answers it from its account state
 *                                              (sign-in, the account's routers, rename, unbind, feedback)
 * The state is a JSON object {module:{section:{property:value}}} given at start (stubs/router/router.json
 * describes one router). The app reaches it through its router address setting (AppPrefs router ip =
 * getAddress()).
 */
public class StandInRouter {
    /** Error code of a property the router does not have. */
    public static final int NO_SUCH_ENTRY = -40210;

    private final JsonObject state;
    private final StandInCloud cloud;
    private ServerSocket server;
    private Thread thread;

    /** A router whose cloud calls [cloud] answers (none: each answers NO_SUCH_ENTRY, no cloud is reached). */
    public StandInRouter(String stateJson, StandInCloud cloud) {
        state = JsonParser.parseString(stateJson).getAsJsonObject();
        this.cloud = cloud;
    }

    public StandInRouter(String stateJson) {
        this(stateJson, null);
    }

    /** Listens on 127.0.0.1 on a free port; returns "127.0.0.1:port". */
    public String start() throws IOException {
        server = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve, "stand-in-router");
        thread.setDaemon(true);
        thread.start();
        return getAddress();
    }

    public String getAddress() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    public synchronized JsonObject getState() {
        return state;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                handle(socket);
            } catch (IOException e) {
                // closed or broken connection: next one
            }
        }
    }

    private void handle(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        if (requestLine == null) return;
        String[] parts = requestLine.split(" ");
        int length = 0;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        char[] body = new char[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) break;
            read += n;
        }
        JsonObject reply = answer(parts[0], parts[1], new String(body, 0, read));
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    synchronized JsonObject answer(String method, String path, String body) throws IOException {
        String[] p = path.split("/");
        for (int i = 0; i < p.length; i++) {
            p[i] = URLDecoder.decode(p[i], "UTF-8");
        }
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject reply = new JsonObject();
        if (p.length == 5 && p[1].equals("slp")) {
            JsonObject section = section(p[2], p[3], method.equals("POST"));
            if (method.equals("GET")) {
                if (section == null || !section.has(p[4])) {
                    reply.addProperty("error_code", NO_SUCH_ENTRY);
                } else {
                    reply.addProperty("error_code", 0);
                    reply.add("value", section.get(p[4]));
                }
            } else {
                JsonElement value = request.get("value");
                if (request.has("index") && section.has(p[4]) && section.get(p[4]).isJsonArray()) {
                    JsonArray list = section.getAsJsonArray(p[4]);
                    int index = request.get("index").getAsInt();
                    while (list.size() <= index) list.add((JsonElement) null);
                    list.set(index, value);
                } else {
                    section.add(p[4], value);
                }
                reply.addProperty("error_code", 0);
            }
        } else if (p.length == 2 && p[1].equals("ds")) {
            if (!state.has("ds")) state.add("ds", new JsonObject());
            JsonObject ds = state.getAsJsonObject("ds");
            boolean set = request.has("method") && request.get("method").getAsString().equals("set");
            for (String module : request.keySet()) {
                if (module.equals("method")) continue;
                if (!ds.has(module)) ds.add(module, new JsonObject());
                JsonObject stored = ds.getAsJsonObject(module);
                JsonObject out = new JsonObject();
                if (set) {
                    for (String name : request.getAsJsonObject(module).keySet()) {
                        stored.add(name, request.getAsJsonObject(module).get(name));
                    }
                } else if (request.get(module).isJsonObject() && request.getAsJsonObject(module).has("name")) {
                    for (JsonElement name : request.getAsJsonObject(module).getAsJsonArray("name")) {
                        if (stored.has(name.getAsString())) out.add(name.getAsString(), stored.get(name.getAsString()));
                    }
                    reply.add(module, out);
                }
            }
            reply.addProperty("error_code", 0);
        } else if (p.length == 3 && p[1].equals("slp-call")) {
            if (!state.has("calls")) state.add("calls", new JsonArray());
            state.getAsJsonArray("calls").add(p[2]);
            reply.addProperty("error_code", 0);
        } else if (p.length == 3 && p[1].equals("cloud") && cloud != null) {
            reply = cloud.routerCall(p[2], request);
        } else {
            reply.addProperty("error_code", NO_SUCH_ENTRY);
        }
        return reply;
    }

    private JsonObject section(String module, String section, boolean create) {
        JsonObject m = state.has(module) ? state.getAsJsonObject(module) : null;
        if (m == null) {
            if (!create) return null;
            m = new JsonObject();
            state.add(module, m);
        }
        JsonObject s = m.has(section) ? m.getAsJsonObject(section) : null;
        if (s == null && create) {
            s = new JsonObject();
            m.add(section, s);
        }
        return s;
    }
}
