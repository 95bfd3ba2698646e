/*
 * Each call to a(...) first closes any running server through f(), so a second call replaces it on
 * the same port. The last "-d" pair in args decides the folder, and "." is served when there is
 * none. A single daemon thread then takes connections one at a time and closes each one after its
 * answer.
 */
package i.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the small web server library (kept under the decompiled name the router's plug-in
 * pages import) that serves the plug-in web packages to the app's WebView: a plain HTTP/1.0 file
 * server on the phone's loopback port 8078. a(args) starts it ("-d folder": the folder served),
 * f() stops it. GET and HEAD only; a missing file answers 404.
 */
public class c {
    private static final int PORT = 8078;
    private static ServerSocket server;

    public static synchronized void a(String[] args) throws IOException {
        String root = ".";
        for (int i = 0; i + 1 < args.length; i++) {
            if ("-d".equals(args[i])) {
                root = args[i + 1];
            }
        }
        f();
        final File dir = new File(root);
        final ServerSocket socket = new ServerSocket(PORT, 16, InetAddress.getByName("127.0.0.1"));
        server = socket;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try (Socket client = socket.accept()) {
                        serve(dir, client);
                    } catch (IOException e) {
                        // closed by f(), or a client that went away
                    }
                }
            }
        }, "plugin-web-server");
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void f() throws IOException {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    private static void serve(File dir, Socket client) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            line.append((char) b);
        }
        String[] parts = line.toString().trim().split(" ");
        OutputStream out = client.getOutputStream();
        if (parts.length < 2 || !(parts[0].equals("GET") || parts[0].equals("HEAD"))) {
            out.write("HTTP/1.0 400 Bad Request\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        String path = URLDecoder.decode(parts[1].split("\\?")[0], "UTF-8");
        File file = new File(dir, path);
        if (file.isDirectory()) {
            file = new File(file, "index.html");
        }
        if (path.contains("..") || !file.isFile()) {
            out.write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + file.length() + "\r\nContent-Type: " + type(file.getName())
                + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        if (parts[0].equals("GET")) {
            try (FileInputStream body = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = body.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        }
    }

    private static String type(String name) {
        if (name.endsWith(".html") || name.endsWith(".htm")) return "text/html";
        if (name.endsWith(".js")) return "application/javascript";
        if (name.endsWith(".css")) return "text/css";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }
}
