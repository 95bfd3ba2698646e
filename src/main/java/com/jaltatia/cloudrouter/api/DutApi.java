package com.jaltatia.cloudrouter.api;

import android.os.Handler;
import android.os.Looper;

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
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Pending realtime messages of the router (system.realtime_push_msg). */
    public static void getRealtimeMsg(Object context, boolean showLoading, Object tag, ApiCallback callback) {
        post("{\"method\":\"get\",\"system\":{\"name\":[\"realtime_push_msg\"]}}", callback);
    }

    /** The WAN connection state (network.wan_status). */
    public static void getWanStatus(Object context, boolean showLoading, Object tag, ApiCallback callback) {
        post("{\"method\":\"get\",\"network\":{\"name\":[\"wan_status\"]}}", callback);
    }

    public static void postData(String data, ApiCallback callback) {
        post(data, callback);
    }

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
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + AppPrefs.getRouterIp("") + "/ds").openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        byte[] body = data.getBytes(StandardCharsets.UTF_8);
        c.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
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
