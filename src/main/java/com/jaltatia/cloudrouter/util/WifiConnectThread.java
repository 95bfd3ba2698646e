package com.jaltatia.cloudrouter.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Joins the phone to a saved Wi-Fi network (by its network id) and waits until it is connected,
 * up to 30 seconds; the listener hears whether it worked. The plug-in pages use it after they
 * changed the router's Wi-Fi, to get the phone back onto it.
 */
public class WifiConnectThread extends Thread {

    public interface Listener {
        void onSuccess();

        void onFailure();
    }

    private static final int WAIT_MS = 30000;
    private static final int STEP_MS = 1000;

    private final Context context;
    private final String ssid;
    private int networkId;
    private Listener listener;

    /** ssid: the network's name to check the connection by, or null to check by the id alone. */
    public WifiConnectThread(Context context, String ssid, int networkId) {
        this.context = context.getApplicationContext();
        this.ssid = ssid;
        this.networkId = networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean joined = wifi != null && wifi.enableNetwork(networkId, true);
        for (int waited = 0; joined && waited < WAIT_MS && !isInterrupted(); waited += STEP_MS) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && info.getNetworkId() == networkId
                    && (ssid == null || ssid.equals(info.getSSID().replace("\"", "")))) {
                if (listener != null) {
                    listener.onSuccess();
                }
                return;
            }
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (listener != null) {
            listener.onFailure();
        }
    }
}
