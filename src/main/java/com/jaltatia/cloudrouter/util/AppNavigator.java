package com.jaltatia.cloudrouter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;

import app.core.AppContext;

/** Helpers that the router's dialogs and account screens share. */
public class AppNavigator {

    /** dp to pixels on this screen, rounded. */
    public static int dpToPx(float dp) {
        return Math.round(dp * AppContext.getContext().getResources().getDisplayMetrics().density);
    }

    /** Focuses the field and opens the keyboard after delayMs, once the field is laid out. */
    public static void showSoftInputDelayed(final View field, long delayMs) {
        field.postDelayed(new Runnable() {
            @Override
            public void run() {
                field.requestFocus();
                InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMs);
    }

    /** The router list (LocalDeviceActivity), as the first screen of the task. */
    public static void goToDeviceList(Activity activity) {
        AppUtil.enterMainPage(activity);
    }

    /** The chosen router's main screen (TabActivityGroup). */
    public static void goToMain(Activity activity) {
        Intent intent = new Intent().setClassName(activity, "com.jaltatia.cloudrouter.activity.basesection.TabActivityGroup");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The phone's terminal id, the one the cloud sign-in sends. */
    public static String getTerminalId() {
        return DeviceInfo.getDeviceId();
    }

    /** The active network's type name (WIFI, MOBILE ...), "NONE" without one. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }

    /** The phone's first non-loopback address (IPv6 when ipv6), "" without one. */
    public static String getIpAddress(Context context, boolean ipv6) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet6Address) == ipv6) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface list: no address
        }
        return "";
    }

    /** URL-encodes a value (UTF-8) for buildCloudExtraInfo. */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The phone facts the React pages pass to the cloud, as a query string. */
    public static String buildCloudExtraInfo(String appVersion, String model, String networkType,
                                             String osVersion, String ip, String terminalId) {
        return "appVersion=" + appVersion + "&model=" + model + "&netType=" + networkType
                + "&osVersion=" + osVersion + "&ip=" + ip + "&terminalId=" + terminalId;
    }

    /**
     * The Wi-Fi network id the phone is connected to, -1 when it is on none. The router's band
     * type (0-4) and boost are not needed to tell that.
     */
    public static int checkWifiConnection(int routerType, boolean hasBoost) {
        WifiManager wifi = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null || wifi.getConnectionInfo() == null ? -1 : wifi.getConnectionInfo().getNetworkId();
    }
}
