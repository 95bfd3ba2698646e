/*
 * Controls the device's Wi-Fi radio for the app: it scans for access points, connects to a chosen
 * network and reports the outcomes to registered subscribers. Callers get a single shared instance
 * from getInstance, and deInit tears it down. scan and connect only queue a WifiRequestMessage and
 * return a request ID. The WifiHandler thread then runs the blocking work, and postEvent later
 * delivers a WifiEvent carrying that ID on the main thread. Below Android Q, connecting edits
 * saved WifiConfiguration entries and waits on broadcasts; from Q on, it requests a network
 * through ConnectivityManager callbacks.
 */
package com.jaltatia.phone.network;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.permission.PermissionsUtils;

import java.io.Serializable;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every request and broadcast outcome reaches callers only as a WifiEvent. msgID is one of the
 * WIFI_MSG_* values, and param1 is a WIFI_EC_* code or a STATE_* value.
 */
public class TPWifiManager {
    /**
     * Result codes placed in WifiEvent.param1 for scan and connect events. Zero is success, and
     * failures are negative.
     */
    public static final int WIFI_EC_OK = 0;
    public static final int WIFI_EC_GENERAL = -1;
    public static final int WIFI_EC_TIMEOUT = -2;
    public static final int WIFI_EC_AUTH = -3;

    /**
     * Authentication kinds derived from scan capability strings or saved configurations.
     * AUTH_UNKNOWN marks enterprise (EAP) networks, which DefaultWifiMatcher filters out.
     */
    public static final int AUTH_UNKNOWN = -1;
    public static final int AUTH_NONE = 0;
    public static final int AUTH_WEP = 1;
    public static final int AUTH_WPA_PSK = 2;
    public static final int AUTH_WPA2_PSK = 3;
    public static final int AUTH_WPA_WPA2_PSK = 4;

    /**
     * Cipher kinds parsed by getEncryptType from the scan capability string.
     */
    public static final int ENCRYPT_UNKNOWN = -1;
    public static final int ENCRYPT_NONE = 0;
    public static final int ENCRYPT_TKIP = 1;
    public static final int ENCRYPT_CCMP = 2;
    public static final int ENCRYPT_CCMP_TKIP = 3;

    /**
     * Request ID used for state-change events that no caller asked for, so subscribers can tell
     * them apart from replies to scan or connect.
     */
    public static final int WIFI_STATE_CHANGE_BROADCAST_ID = 0;

    /**
     * Values carried in param1 of a WIFI_MSG_STATE_CHANGED event.
     */
    public static final int STATE_CONNECTED = 0;
    public static final int STATE_DISCONNECTED = 1;

    /**
     * Message types shared by WifiRequestMessage.type and WifiEvent.msgID, so a reply carries the
     * same type as its request.
     */
    public static final int WIFI_MSG_SCAN = 0;
    public static final int WIFI_MSG_CONNECT = 1;
    public static final int WIFI_MSG_STATE_CHANGED = 2;

    private static final String TAG = TPWifiManager.class.getSimpleName();
    /**
     * Holds the single instance; volatile so that a thread seeing a non-null value also sees a
     * fully built object.
     */
    private static volatile TPWifiManager instance = null;
    /**
     * Shared by all instances and advanced only inside nextRequestId under the class lock.
     */
    private static int requestCounter = 49344;
    private final Context context;
    private final WifiManager wifiManager;
    /**
     * Monitor that scanNetworks waits on; ScanResultReceiver calls notifyAll on it when scan
     * results arrive.
     */
    private final Object scanLock;
    /**
     * Monitor that connectBelowAndroidQ waits on and EnableWifiReceiver notifies. It also guards
     * the authFailed hand-off between the two threads.
     */
    private final Object connectLock;

    private final BroadcastReceiver stateReceiver;
    private final WifiHandler wifiHandler;
    private final HandlerThread handlerThread;
    private final Handler mainHandler;
    /**
     * Copy-on-write, so postEvent can iterate on the main thread while other threads register or
     * unregister without locking.
     */
    private final List<WifiEventSubscriber> subscribers = new CopyOnWriteArrayList<>();
    private final ConnectivityManager connectivityManager;
    /**
     * Set by EnableWifiReceiver on an authentication error, and read then reset by
     * connectBelowAndroidQ. Both sides hold connectLock while doing so.
     */
    private boolean authFailed = false;
    /**
     * The pending Android Q+ network request callback. It is non-null only between requestNetwork
     * and unregisterNetworkAboveAndroidQ.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Written by each Android Q+ connect attempt.
     */
    private WifiNetworkSpecifier networkSpecifier;

    /**
     * The handler thread is started before WifiHandler is built on its looper, because the looper
     * only exists once the thread runs. The state receiver is registered here and unregistered
     * only in release.
     */
    private TPWifiManager(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        scanLock = new Object();
        connectLock = new Object();

        // One background thread runs all scan and connect requests one after another, so a connect
        // that blocks for up to about 30 s delays any scan queued behind it.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        wifiHandler = new WifiHandler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

        stateReceiver = new WifiStateReceiver();
        // Registered on the context passed in, so that same context must still be valid when
        // release unregisters the receiver.
        context.registerReceiver(stateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Releases the handler thread and receiver and clears the singleton. A later getInstance then
     * builds a fresh instance with new locks and a new thread.
     */
    public static synchronized void deInit() {
        if (instance != null) {
            synchronized (TPWifiManager.class) {
                if (instance != null) {
                    instance.release();
                    instance = null;
                }
            }
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument until deInit is called.
     */
    public static synchronized TPWifiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TPWifiManager.class) {
                if (instance == null) {
                    instance = new TPWifiManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Maps an RSSI in dBm onto five buckets, giving a level from 0 (weakest) to 4 (strongest).
     */
    public static int calculateSignalLevel(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    /**
     * 将字符串前后的引号去掉
     */
    public static String removeDoubleQuotes(String text) {
        // Strips one pair of quotes only when both ends have one; a null text throws here.
        int length = text.length();
        if ((length > 1) && (text.charAt(0) == '"') && (text.charAt(length - 1) == '"')) {
            return text.substring(1, length - 1);
        }
        return text;
    }

    /**
     * Reads the int with its lowest byte as the first octet, which is the byte order WifiInfo and
     * DhcpInfo use. For example, 0x0100A8C0 gives 192.168.0.1. The & 0xFF mask keeps each octet in
     * 0..255 even when the int is negative.
     */
    public static String ipIntToString(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
                + "." + (ip >> 24 & 0xFF);
    }

    /**
     * Returns at once with the request ID, or -1 if config is null or the message could not be
     * queued. The outcome comes later as a WIFI_MSG_CONNECT event carrying the same ID.
     */
    public int connect(TPWifiScanResult config, boolean force) {
        if (config == null)
            return -1;

        // The ID is taken before queueing, so it is consumed even when sendNow fails and -1 is
        // returned.
        int reqId = nextRequestId();
        WifiRequestMessage message = new WifiRequestMessage(WIFI_MSG_CONNECT, reqId);
        WifiRequestMessage.setTarget(message, config);
        WifiRequestMessage.setExtra(message, force);
        // The force flag travels as a boxed Boolean in extra, and handleConnect unboxes it.
        return wifiHandler.sendNow(message) ? reqId : -1;
    }

    /**
     * Below Q, and only with both location permissions, marks every saved network enabled without
     * asking the system to connect to any of them. From Q on, it only logs.
     */
    public void enableAllNetwork() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        WifiConfiguration wifiConfiguration = list.get(i);
                        wifiManager.enableNetwork(wifiConfiguration.networkId, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            TPLog.d(TAG, "enableAllNetwork error:SDK >= Q should not be used");
        }
    }

    /**
     * Finds the saved configuration whose quoted SSID and network ID both match the current
     * connection, and maps it through getConfigAuthType. It falls back to AUTH_NONE when nothing
     * matches, a permission is missing, or the SDK is Q or later.
     */
    public int getAuth() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
                if (null != list) {
                    // getCurrentSSID strips quotes, while WifiConfiguration.SSID stores them, so
                    // quotes are added back before comparing.
                    String connectedSsid = "\"" + getCurrentSSID() + "\"";
                    for (Object aList : list) {
                        WifiConfiguration wifiConfiguration = (WifiConfiguration) aList;
                        if (connectedSsid.equals(wifiConfiguration.SSID) && wifiInfo != null &&
                                wifiInfo.getNetworkId() == wifiConfiguration.networkId) {
                            return getConfigAuthType(wifiConfiguration);
                        }
                    }
                }
            }
        } else {
            TPLog.d(TAG, "getAuth error:SDK >= Q should not be used");
        }
        // Reaching here means no match was found, which callers cannot tell apart from a truly
        // open network.
        return AUTH_NONE;
    }

    public String getBSSID() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (null == wifiInfo) {
            return null;
        }
        return wifiInfo.getBSSID();
    }

    /**
     * Returns 0 for any frequency missing from the band's table. For example, 2412 counts as 2.4
     * GHz under is2g and is looked up in MAP_2G, while 5180 goes to MAP_5G.
     */
    public int getChannel(int frequency) {
        // containsKey is checked first, yet a key mapped to null still falls back to 0.
        if (is2g(frequency) && WifiUtilConstants.MAP_2G.containsKey(frequency)) {
            Integer channel = WifiUtilConstants.MAP_2G.get(frequency);
            return channel == null ? 0 : channel;
        } else if (!is2g(frequency) && WifiUtilConstants.MAP_5G.containsKey(frequency)) {
            Integer channel = WifiUtilConstants.MAP_5G.get(frequency);
            return channel == null ? 0 : channel;
        } else {
            return 0;
        }
    }

    public String getConnectIP() {
        int ipAddress = getIPAddress();
        return ipIntToString(ipAddress);
    }

    /**
     * On API 27 only (above O and below P), the SSID comes from the active NetworkInfo's extra
     * info and needs ACCESS_NETWORK_STATE. Every other level reads WifiInfo. Both paths strip
     * surrounding quotes and return "unknown id" when nothing is available.
     */
    public String getCurrentSSID() {
        TPLog.d(TAG, "GetConnectedSSID");
        // Build.VERSION_CODES.O is 26 and P is 28, so this branch covers exactly API 27.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    if (activeNetworkInfo.isConnected()) {
                        String extraInfo = activeNetworkInfo.getExtraInfo();
                        if (extraInfo != null) {
                            return removeDoubleQuotes(extraInfo);
                        }
                    }
                }
            }
            return "unknown id";
        } else {
            // Reached on every API level except 27, including Q and later.
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) {
                return "unknown id";
            }
            return removeDoubleQuotes(info.getSSID());
        }
    }

    /**
     * Returns the first DNS server as dotted text, or an empty string when there is no DHCP info;
     * getLocalIpAddress and getServerAddress return null in that case instead.
     */
    public String getDns() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return "";
        }
        return ipIntToString(dhcpInfo.dns1);
    }

    public int getFrequency() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (null == wifiInfo) {
            return 0;
        }
        return wifiInfo.getFrequency();
    }

    /**
     * Returns the raw int in the low-byte-first order that ipIntToString expects; 0 means no DHCP
     * info, which getGateWayString renders as 0.0.0.0.
     */
    public int getGateWay() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return 0;
        }
        return dhcpInfo.gateway;
    }

    public String getGateWayString() {
        int ip = getGateWay();
        return ipIntToString(ip);
    }

    public int getIPAddress() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return 0;
        }
        return info.getIpAddress();
    }

    public String getIPAddressString() {
        int ip = getIPAddress();
        return ipIntToString(ip);
    }

    public int getLinkSpeed() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return 0;
        }
        return info.getLinkSpeed();
    }

    /**
     * Converts the DHCP-assigned address, which can differ from getIPAddress because that one
     * reads WifiInfo.
     */
    public String getLocalIpAddress() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return null;
        }
        return ipIntToString(dhcpInfo.ipAddress);
    }

    /**
     * Reads the hardware address of the interface named wlan0 (matched ignoring case) and formats
     * each byte as two uppercase hex digits separated by colons. It returns the fixed default when
     * the interface list is empty or missing, the address is null, or any exception occurs.
     */
    public String getMacAddress() {

        // Also the result when no interface is named wlan0 after the full loop.
        String mac = "02:00:00:00:00:00";
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            if (enumeration == null || !enumeration.hasMoreElements()) {
                return mac;
            }

            Iterator<NetworkInterface> interfaces = Collections.list(enumeration).iterator();
            while (interfaces.hasNext()) {
                NetworkInterface networkInterface = interfaces.next();

                // Only the first interface with this name is used; the method returns from inside
                // the loop.
                if ("wlan0".equalsIgnoreCase(networkInterface.getName())) {

                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return mac;
                    }

                    StringBuilder macBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        // Formatter adds 256 to a negative Byte for %X, so (byte) 0xFF prints as
                        // FF rather than a sign-extended value.
                        macBuilder.append(String.format("%02X:", b));
                    }

                    // Drops the trailing colon. For an empty hardware address the guard skips this
                    // and an empty string is returned.
                    if (macBuilder.length() > 0) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    return macBuilder.toString();
                }
            }

        } catch (Exception e) {
        }

        return mac;
    }

    public int getNetWorkMask() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int mask = (dhcpInfo == null) ? 0 : dhcpInfo.netmask;
        if (mask == 0) {
            return 0xFFFFFF;
        }
        return mask;
    }

    public String getNetWorkMaskString() {
        int ip = getNetWorkMask();
        return ipIntToString(ip);
    }

    public int getNetworkId() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return 0;
        }
        return info.getNetworkId();
    }

    public int getRssi() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return 0;
        }
        return info.getRssi();
    }

    public String getServerAddress() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return null;
        }
        return ipIntToString(dhcpInfo.serverAddress);
    }

    /**
     * Both bounds are exclusive, so the band test accepts only values from 2401 to 2499 MHz.
     */
    public boolean is2g(int frequency) {
        return frequency > 2400 && frequency < 2500;
    }

    /**
     * True only if every check passes: the SSID is non-empty, the IP address is non-zero, the
     * supplicant state is COMPLETED, and the unquoted current SSID equals wifiSSID exactly, case
     * included. On API 27 the SSID comes from NetworkInfo extra info instead of WifiInfo.
     */
    public boolean isConnectedWifi(String wifiSSID) {
        TPLog.d(TAG, "IsConnectedWifi ? ssid:" + wifiSSID);
        if ((wifiSSID == null) || (TextUtils.isEmpty(wifiSSID))) {
            TPLog.d(TAG, "Ssid is empty");
            return false;
        }

        // An address of 0 means no IP has been assigned yet, so an association that is still
        // getting DHCP counts as not connected.
        int currentAddress = getIPAddress();
        if (currentAddress == 0) {
            TPLog.d(TAG, "mIp is 0");
            return false;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            TPLog.w(TAG, "WifiInfo is null");
            return false;
        }

        // COMPLETED means the supplicant has finished association and authentication. Earlier
        // states such as ASSOCIATING or FOUR_WAY_HANDSHAKE fail the check.
        SupplicantState state = wifiInfo.getSupplicantState();
        TPLog.d(TAG, "SupplicantState = " + state);
        if (state != SupplicantState.COMPLETED) {
            TPLog.w(TAG, "state is not completed");
            return false;
        }

        // The other tests can pass while the device is on another network, so the SSID comparison
        // is what ties the answer to the requested network.
        String connectedSsid = getCurrentSSID();
        if (!wifiSSID.equals(connectedSsid)) {
            TPLog.d(TAG, "ssid is not equal." + "Current connected ssid is " + connectedSsid);
            return false;
        }
        return true;
    }

    /**
     * 目标Wifi是否已连接
     *
     * @return 与目标Wifi是否已连接
     */
    public boolean isWifiConnected(TPWifiScanResult config) {
        // A null config gives false without logging; otherwise all checks in isConnectedWifi apply
        // to its SSID.
        return config != null && isConnectedWifi(config.getSsid());
    }

    /**
     * Duplicates are not filtered, so a subscriber added twice receives each event twice.
     */
    public void registerSubscriber(WifiEventSubscriber sub) {
        subscribers.add(sub);
    }


    /**
     * 扫描Wifi
     *
     * @return 请求ID
     */
    public int scan(IWiFiMatcher matcher, Comparator<TPWifiScanResult> comparator) {
        return scanDelayed(0, matcher, comparator, false);
    }

    public int scan(IWiFiMatcher matcher, Comparator<TPWifiScanResult> comparator, boolean allowSameSsid) {
        return scanDelayed(0, matcher, comparator, allowSameSsid);
    }

    /**
     * The matcher, comparator and allowSameSsid flag travel in target, extra and flag. handleScan
     * substitutes defaults for null values, and results arrive later as a WIFI_MSG_SCAN event
     * carrying the returned ID, or -1 if queueing failed.
     */
    public int scanDelayed(long delay, IWiFiMatcher matcher, Comparator<TPWifiScanResult> comparator, boolean allowSameSsid) {
        int reqId = nextRequestId();
        WifiRequestMessage message = new WifiRequestMessage(WIFI_MSG_SCAN, reqId, matcher, comparator, allowSameSsid);
        return wifiHandler.enqueueDelayed(message, delay) ? reqId : -1;
    }

    /**
     * Removes only the first registered entry equal to sub, so a subscriber added twice stays
     * registered once. sub must be non-null because equals is called on it.
     */
    public void unRegisterSubscriber(WifiEventSubscriber sub) {
        for (WifiEventSubscriber subscriber : subscribers) {
            if (sub.equals(subscriber)) {
                subscribers.remove(subscriber);
                break;
            }
        }
    }

    /**
     * Safe to call repeatedly, because clearing the field turns later calls into no-ops. Passing
     * null to TPNetworkUtils.bindNetwork undoes the binding that checkConnected makes on success.
     */
    public void unregisterNetworkAboveAndroidQ() {
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            TPNetworkUtils.bindNetwork(connectivityManager, null);
            networkCallback = null;
        }
    }

    /**
     * Update wifi configuration saved in android system. The method will delete the old configuration and create a new
     * one.
     *
     * @param ssid
     * @param password
     */
    public void updateWifiConfiguration(String ssid, String password) {
        // Any saved configuration with the same SSID is removed first, since getWifiConfiguration
        // returns null and removeConfiguration treats null as nothing to remove. The new entry
        // uses the password rules of the two-argument createWifiConfiguration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            removeConfiguration(getWifiConfiguration(ssid));
            WifiConfiguration config = createWifiConfiguration(ssid, password);
            if (config != null) {
                int networkId = wifiManager.addNetwork(config);
                if (networkId == -1) {
                    TPLog.d(TAG, "add error");
                }
            }
        } else {
            TPLog.d(TAG, "updateWifiConfiguration error:SDK >= Q should not be used");
        }

    }

    /**
     * 确保wifi已打开
     *
     * @return wifi已打开/打开失败
     */
    private boolean ensureWifiEnabled() {
        TPLog.d(TAG, "enableWifi");
        // Below Q, turns the radio on with a single setWifiEnabled call, then polls once a second
        // for up to 10 tries, so the handler thread can block for about 10 s. From Q on, no change
        // is attempted and only the current state is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int retryCount = 10;
            while (!wifiManager.isWifiEnabled() && retryCount > 0) {
                TPLog.d(TAG, "retry : " + retryCount);
                // Only the first pass, while retryCount is still 10, issues the enable request;
                // later passes just wait for the state to change.
                if (retryCount == 10) {
                    wifiManager.setWifiEnabled(true);
                }

                retryCount--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        TPLog.d(TAG, "Wifi enabled? " + wifiManager.isWifiEnabled());
        // Re-reads the state rather than trusting the loop, so a radio that came up during the
        // last sleep still counts as enabled.
        return wifiManager.isWifiEnabled();
    }

    /**
     * 获取下次请求的唯一ID
     *
     * @return 下次请求的唯一ID
     */
    private int nextRequestId() {
        int reqId;
        // The class monitor makes IDs unique across threads and across instances created after
        // deInit. The first ID handed out is one above the initial counter value.
        synchronized (TPWifiManager.class) {
            reqId = ++requestCounter;
        }
        return reqId;
    }

    /**
     * Quitting the looper drops requests still queued, and those requests never produce an event.
     * A connect waiting on a monitor is not interrupted by this.
     */
    private void release() {
        if (wifiHandler != null) {
            wifiHandler.getLooper().quit();
        }
        if (context != null && stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
        }
    }

    /**
     * Below Q, returns true only when the Wi-Fi NetworkInfo state is CONNECTED, and false when
     * ACCESS_NETWORK_STATE is missing or no Wi-Fi info exists. From Q on, it defers to
     * TPNetworkUtils.hasWiFiConnection.
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            boolean isWifiConnect = false;
            if (connectivityManager != null && PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (activeNetInfo == null) {
                    return false;
                }
                android.net.NetworkInfo.State wifiState = activeNetInfo.getState();
                TPLog.i(TAG, "wifiState=" + wifiState);
                isWifiConnect = wifiState == NetworkInfo.State.CONNECTED;
            }
            return isWifiConnect;
        } else {
            return TPNetworkUtils.hasWiFiConnection(context);
        }
    }

    /**
     * 在主线程通知所有订阅者
     */
    private void postEvent(int msgId, int reqId, int param1, ArrayList<TPWifiScanResult> payload) {
        // The same event object goes to every subscriber, so a subscriber that changes its fields
        // or payload affects the ones called after it.
        WifiEvent event = new WifiEvent(msgId, reqId, param1, payload);
        // Posting to the main looper means subscribers always run on the main thread, in
        // registration order, whatever thread produced the result.
        mainHandler.post(() -> {
            for (WifiEventSubscriber subscriber : subscribers) {
                subscriber.onEventMainThread(event);
            }
        });
    }

    /**
     * Runs on the handler thread and blocks. It keeps scanning until at least one result passes
     * the matcher or 10 s have passed since the start, then returns the matched results sorted by
     * comparator, or an empty list.
     */
    private List<TPWifiScanResult> scanNetworks(IWiFiMatcher wiFiMatcher, Comparator comparator, boolean allowSameSsid) {
        TPLog.d(TAG, "Scan begin...");
        ArrayList<TPWifiScanResult> scanResults = new ArrayList<>();

        // handleScan always passes a matcher, so this guard only matters for direct callers.
        if (wiFiMatcher == null) {
            TPLog.w(TAG, "WifiMatcher is null!");
            return scanResults;
        }
        if (!ensureWifiEnabled()) {
            TPLog.w(TAG, "EnableWifi failed!");
            return scanResults;
        }

        // The receiver is registered before startScan so a results broadcast can wake the wait
        // below. It is unregistered on every path that gets past this point.
        ScanResultReceiver scanResultListener = new ScanResultReceiver();
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(scanResultListener, filter);

        long beginScanTime = System.currentTimeMillis();
        // Remaining time in ms. It is recomputed from the original start after each round, so the
        // total wait never exceeds 10 s, however many rounds run.
        long scanTimeout = 10000;
        while (scanTimeout > 0) {
            // A refused startScan is only logged; the loop still waits and reads whatever results
            // the system already holds.
            if (wifiManager.startScan()) {
                TPLog.d(TAG, "start scan successfully");
            } else {
                TPLog.d(TAG, "start scan failed");
            }

            // Returns early when ScanResultReceiver calls notifyAll, or after the remaining
            // timeout if no broadcast comes.
            synchronized (scanLock) {
                try {
                    scanLock.wait(scanTimeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            List<ScanResult> results = wifiManager.getScanResults();
            if (results.isEmpty()) {
                TPLog.d(TAG, "scanResult is empty");
            }

            // Fresh de-duplication maps each round, so SSIDs from an earlier empty round do not
            // block later ones.
            Map<String, ScanResult> added = new HashMap<>(results.size());
            Map<String, ScanResult> bssidAdded = new HashMap<>(results.size());
            filterScanResults(scanResults, results, added, bssidAdded, wiFiMatcher, allowSameSsid);
            // scanResults only ever grows inside filterScanResults, so the loop stops on the first
            // round that matches anything.
            if (!scanResults.isEmpty()) {
                break;
            }

            // For example, if the first round ends 3000 ms after the start with nothing matched,
            // the next wait is at most 7000 ms.
            long reuseTime = System.currentTimeMillis() - beginScanTime;
            scanTimeout = 10000 - reuseTime;
        }

        context.unregisterReceiver(scanResultListener);

        // The comparator runs after the receiver is gone, so sorting cannot delay it from being
        // unregistered.
        Collections.sort(scanResults, comparator);

        return scanResults;
    }

    /**
     * Below Q, returns the ID of a saved network for the target SSID, reusing an existing one
     * unless a forced update must replace it. It returns -1 for an empty SSID, a configuration
     * that cannot be built, a failed addNetwork, or Q and later.
     */
    private int getOrCreateNetworkId(TPWifiScanResult config, boolean force) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String ssid = config.getSsid();
            TPLog.w(TAG, "getNetworkId : " + ssid);
            if (TextUtils.isEmpty(ssid)) {
                TPLog.w(TAG, "SSID is empty!");
                return -1;
            }

            // With force set, the old entry is still kept in two cases. One is when the target
            // needs a password but none is given, for example WPA2 with an empty password. The
            // other is when both the target and the saved entry are open. Otherwise the old entry
            // is replaced.
            WifiConfiguration oldConfig = getWifiConfiguration(ssid);
            if (oldConfig != null) {
                //不需要强制更新
                if (!force) {
                    TPLog.d(TAG, "Use old WifiConfiguration!");
                    return oldConfig.networkId;
                }

                //强制更新 需要认证但未提供新密码
                if (config.getAuth() != AUTH_NONE && TextUtils.isEmpty(config.getPassword())) {
                    TPLog.d(TAG, "Use old WifiConfiguration!");
                    return oldConfig.networkId;
                }

                //强制更新 目标无密码且旧配置也无密码
                if (config.getAuth() == AUTH_NONE && getConfigAuthType(oldConfig) == AUTH_NONE) {
                    TPLog.d(TAG, "Use old WifiConfiguration!");
                    return oldConfig.networkId;
                }

                // The old entry is removed before the new one is added, so if
                // createWifiConfiguration then returns null, the saved network is gone with
                // nothing in its place.
                removeConfiguration(oldConfig);
            }

            // Uses the TPWifiScanResult overload, whose auth-type rules decide whether a password
            // is required.
            WifiConfiguration newConfig = createWifiConfiguration(config);
            if (newConfig == null) {
                TPLog.w(TAG, "Configuration is null");
                return -1;
            }
            return wifiManager.addNetwork(newConfig);
        } else {
            TPLog.d(TAG, "getNetworkId error:SDK >= Q should not be used");
            return -1;
        }
    }

    /**
     * A null config, or one whose networkId is -1, is treated as having nothing to remove. A
     * removeNetwork refused by the system is only logged.
     */
    private void removeConfiguration(WifiConfiguration config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int netId = config == null ? -1 : config.networkId;
            if (netId != -1) {
                if (wifiManager.removeNetwork(netId)) {
                    TPLog.d(TAG, "removeWifiConfiguration success!");
                } else {
                    TPLog.w(TAG, "removeWifiConfiguration fail!");
                }
            } else {
                TPLog.d(TAG, "No such wifi configuration");
            }
        } else {
            TPLog.d(TAG, "removeWifiConfiguration error:SDK >= Q should not be used");
        }

    }

    /**
     * Turns raw ScanResults into TPWifiScanResult entries and appends those the matcher accepts.
     * When allowSameSsid is false, only the first result per SSID in the system's order is kept,
     * and a later result with the same SSID only overwrites that kept entry's frequency. A
     * repeated BSSID is only logged and otherwise processed as usual.
     */
    private void filterScanResults(List<TPWifiScanResult> scanResultArr, List<ScanResult> allResults,
                                  Map<String, ScanResult> added, Map<String, ScanResult> bssidAdded, IWiFiMatcher matcher, boolean allowSameSsid) {
        for (ScanResult sr : allResults) {
            // bssidAdded is used only for this warning and never causes a result to be skipped.
            if (bssidAdded.containsKey(sr.BSSID)) {
                ScanResult bsscResult = bssidAdded.get(sr.BSSID);
                if (bsscResult != null) {
                    TPLog.w(TAG, "ScanResult'BSSID conflict ! Already has BSSID: " + bsscResult.BSSID + "#SSID: " + bsscResult.SSID + "#New found SSID: " + sr.SSID);
                }
            }
            // The SSID is recorded in added even when the matcher rejects it, so a later result
            // with that SSID is skipped too. In that case the loop below finds no entry to update.
            if (added.containsKey(sr.SSID) && !allowSameSsid) {
                TPLog.w(TAG, "ScanResult'SSID conflict ! Already has SSID: " + sr.SSID);
                // Only the first entry with that SSID is updated, so the kept entry ends up with
                // the frequency of the last duplicate seen.
                for (TPWifiScanResult result : scanResultArr) {
                    if (TextUtils.equals(result.getSsid(), sr.SSID)) {
                        result.setFrequency(sr.frequency);
                        break;
                    }
                }
                continue;
            }

            // put runs before matching, so the de-duplication keys cover rejected results too.
            added.put(sr.SSID, sr);
            bssidAdded.put(sr.BSSID, sr);

            TPWifiScanResult config = new TPWifiScanResult(sr.SSID, sr.BSSID, calculateSignalLevel(sr.level),
                    getAuthType(sr), getEncryptType(sr));
            config.setRawRssi(sr.level);
            config.setFrequency(sr.frequency);
            // A null matcher rejects everything, so nothing is added for that round.
            if (matcher != null && matcher.match(config)) {
                scanResultArr.add(config);
            } else {
                TPLog.w(TAG, "Match fail! Invalid wifi : " + config);
            }
        }
    }

    /**
     * The checks run from most to least specific, and the combined case comes first. For example,
     * "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" gives AUTH_WPA_WPA2_PSK. "WPA2-PSK" does not contain
     * "WPA-PSK" because the 2 sits between the two parts.
     */
    private int getAuthType(ScanResult sr) {
        String capabilities = sr.capabilities.toUpperCase(Locale.US);
        // Upper-casing with Locale.US keeps the substring tests independent of the device locale.
        if ((capabilities.contains("WPA2-PSK")) && capabilities.contains("WPA-PSK")) {
            return AUTH_WPA_WPA2_PSK;
        }
        if (capabilities.contains("WPA2-PSK")) {
            return AUTH_WPA2_PSK;
        }
        if (capabilities.contains("WPA-PSK")) {
            return AUTH_WPA_PSK;
        }
        if (capabilities.contains("WEP")) {
            return AUTH_WEP;
        }
        // EAP is checked only after the PSK and WEP tests, so a capability string with both PSK
        // and EAP counts as PSK.
        if (capabilities.contains("EAP")) {
            return AUTH_UNKNOWN;
        }

        return AUTH_NONE;
    }

    /**
     * "CCMP+TKIP" is tested first because it also contains both single names. For example,
     * "[WPA2-PSK-CCMP+TKIP]" gives ENCRYPT_CCMP_TKIP, while "[WPA-PSK-TKIP]" gives ENCRYPT_TKIP. A
     * string with neither name gives ENCRYPT_NONE and never ENCRYPT_UNKNOWN.
     */
    private int getEncryptType(ScanResult sr) {
        String capabilities = sr.capabilities.toUpperCase(Locale.US);

        if (capabilities.contains("CCMP+TKIP")) {
            return ENCRYPT_CCMP_TKIP;
        }

        if (capabilities.contains("CCMP")) {
            return ENCRYPT_CCMP;
        }

        if (capabilities.contains("TKIP")) {
            return ENCRYPT_TKIP;
        }

        return ENCRYPT_NONE;
    }

    /**
     * Every exit path reports through postEvent, either at once or later from a network callback,
     * because the caller is not waiting for a return value. It runs on the handler thread, and the
     * callbacks run on the main looper.
     */
    private void connectAboveAndroidQ(TPWifiScanResult config, int reqId) {
        if (!wifiManager.isWifiEnabled()) {
            TPLog.w(TAG, "wifi is not enable!");
            postEvent(WIFI_MSG_CONNECT, reqId, WIFI_EC_GENERAL, null);
            return;
        }

        String ssid = config.getSsid();
        if (TextUtils.isEmpty(ssid)) {
            TPLog.w(TAG, "SSID is empty!");
            postEvent(WIFI_MSG_CONNECT, reqId, WIFI_EC_GENERAL, null);
            return;
        }

        // Already being on the target network counts as success, and no network request is made.
        if (isConnectedWifi(ssid)) {
            TPLog.d(TAG, ssid + " is the connected wifi");
            postEvent(WIFI_MSG_CONNECT, reqId, WIFI_EC_OK, null);
            return;
        }

        // Drops any earlier request so that only one callback is active at a time; otherwise an
        // older callback could report success under a stale request ID.
        unregisterNetworkAboveAndroidQ();

        // A null password requests an open network, and any non-null password is treated as a WPA2
        // passphrase whatever the target's auth type.
        if (config.getPassword() != null) {
            networkSpecifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(ssid)
                    .setWpa2Passphrase(config.getPassword())
                    .build();
        } else {
            networkSpecifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(ssid)
                    .build();
        }
        // Removing NET_CAPABILITY_INTERNET lets a Wi-Fi network without internet access satisfy
        // the request.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(networkSpecifier)
                .build();

        // Captures config and reqId, so each callback reports under the ID of the connect call
        // that created it.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // The check runs 1 s later on the handler thread, where isConnectedWifi decides
                // between success and failure.
                wifiHandler.postDelayed(() -> checkConnected(config, network, reqId), 1000);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                // Losing the network only tears down the request and binding; no event is posted,
                // so subscribers see no disconnect for this request.
                TPWifiManager.this.unregisterNetworkAboveAndroidQ();
                TPLog.d(TAG, "onLost");

            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                TPLog.d(TAG, "onUnavailable");
                // Posts a failure when the system gives up on the request without finding a
                // network.
                TPWifiManager.this.postEvent(WIFI_MSG_CONNECT, reqId, WIFI_EC_GENERAL, null);
            }

            // The process is bound to the network only after isConnectedWifi confirms the SSID, so
            // a failed check leaves traffic unbound.
            private void checkConnected(TPWifiScanResult config, Network network, int reqId) {
                if (TPWifiManager.this.isConnectedWifi(config.getSsid())) {
                    TPLog.d(TAG, "onAvailable success");
                    TPNetworkUtils.bindNetwork(connectivityManager, network);
                    TPWifiManager.this.postEvent(WIFI_MSG_CONNECT, reqId, WIFI_EC_OK, null);
                } else {
                    TPLog.d(TAG, "onAvailable fail");
                    TPWifiManager.this.postEvent(WIFI_MSG_CONNECT, reqId, WIFI_EC_GENERAL, null);
                }
            }
        };
        // The callbacks are delivered on a new Handler for the main looper, not on wifiHandler.
        connectivityManager.requestNetwork(networkRequest, networkCallback, new Handler(Looper.getMainLooper()));
    }

    /**
     * Below Q, connects synchronously on the handler thread and returns a WIFI_EC_* code. The
     * process is: check for an auth error up front, get or create a network ID, enable it, then
     * wait for broadcasts and poll until connected, all within an overall 30 s limit measured from
     * beginTime.
     */
    private int connectBelowAndroidQ(TPWifiScanResult config, boolean force) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TPLog.d(TAG, "connect wifi : " + config);
            String ssid = config.getSsid();
            if (TextUtils.isEmpty(ssid)) {
                TPLog.w(TAG, "SSID is empty!");
                return WIFI_EC_GENERAL;
            }

            if (isConnectedWifi(ssid)) {
                TPLog.d(TAG, ssid + " is the connected wifi");
                return WIFI_EC_OK;
            }

            //无已存配置或已存配置为None类型，而目标Wifi需要认证却未提供密码时，视为认证错误
            WifiConfiguration oldConfig = getWifiConfiguration(ssid);
            // For example, a WPA2 target with no password and no saved entry fails here with
            // WIFI_EC_AUTH, while the same target with a saved WPA entry goes on and reuses that
            // entry.
            boolean authError = (oldConfig == null || getConfigAuthType(oldConfig) == AUTH_NONE)
                    && config.getAuth() != AUTH_NONE && TextUtils.isEmpty(config.getPassword());
            if (authError) {
                TPLog.d(TAG, "Auth Error For WifiConfiguration Configured With NoPassword And Wifi Needs Auth");
                return WIFI_EC_AUTH;
            }

            // force only matters here, in deciding whether an existing saved entry is replaced.
            int netId = getOrCreateNetworkId(config, force);
            if (netId == -1) {
                TPLog.e(TAG, "netId is -1.Can't enableNetwork");
                return WIFI_EC_GENERAL;
            }

            // Like scanNetworks, the remaining time is derived from a fixed start, so repeated
            // rounds together stay within 30 s.
            long beginTime = System.currentTimeMillis();
            long connTimeout = 30000;
            while (connTimeout > 0) {
                //Real connect action
                if (enableNetwork(netId)) {

                    // A new receiver is registered each round and unregistered under connectLock
                    // before the auth check, so broadcasts from earlier rounds cannot reach this
                    // one.
                    EnableWifiReceiver enableWifiListener = new EnableWifiReceiver(ssid);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                    context.registerReceiver(enableWifiListener, filter);

                    synchronized (connectLock) {
                        try {
                            // Woken early by a Wi-Fi CONNECTED broadcast, by a supplicant change
                            // while a different SSID is current, or by an authentication error.
                            connectLock.wait(connTimeout);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        context.unregisterReceiver(enableWifiListener);

                        // Cleared before returning, so the next connect does not see a stale
                        // failure.
                        if (authFailed) {
                            authFailed = false;
                            return WIFI_EC_AUTH;
                        }
                    }

                    // sleep a while to wait for real connection...
                    long waitBeginTime = System.currentTimeMillis();
                    // A wake-up does not prove the target is connected, so isConnectedWifi is
                    // polled every 100 ms for up to 5 s. Each round can therefore take the
                    // remaining timeout plus about 5 s.
                    while (System.currentTimeMillis() - waitBeginTime < 5000) {
                        if (isConnectedWifi(ssid)) {
                            return WIFI_EC_OK;
                        }

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // For example, if the wait and polling end 12000 ms after beginTime, the next
                // round may wait at most 18000 ms, and the loop stops once the remainder is 0 or
                // less.
                long reuseTime = System.currentTimeMillis() - beginTime;
                connTimeout = 30000 - reuseTime;
            }

            return WIFI_EC_TIMEOUT;
        } else {
            TPLog.d(TAG, "connect wifi error:should use doConnectAboveAndroidQ");
            return WIFI_EC_GENERAL;
        }
    }

    /**
     * Builds a configuration from the target's auth type. It returns null for an empty SSID, a WEP
     * or WPA-family target with no password, any other auth type including AUTH_UNKNOWN, or Q and
     * later.
     */
    private WifiConfiguration createWifiConfiguration(TPWifiScanResult config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String ssid = config.getSsid();
            TPLog.w(TAG, "CreateWifiConfiguration : " + ssid);
            if (TextUtils.isEmpty(ssid)) {
                TPLog.w(TAG, "SSID is empty!");
                return null;
            }

            WifiConfiguration wifiConfig = new WifiConfiguration();
            // WifiConfiguration expects a text SSID wrapped in double quotes.
            wifiConfig.SSID = "\"" + ssid + "\"";

            // Open network: no WEP key and key management NONE.
            if (config.getAuth() == AUTH_NONE) {
                wifiConfig.wepKeys[0] = null;
                wifiConfig.wepTxKeyIndex = 0;
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else if (config.getAuth() == AUTH_WEP) {
                if (TextUtils.isEmpty(config.getPassword())) {
                    TPLog.w(TAG, "Password is empty!");
                    return null;
                }
                TPLog.i(TAG, "----WEP CONFIG");
                wifiConfig.hiddenSSID = true;
                String wepKey = config.getPassword();
                // A key of exactly 10, 26 or 58 hex digits is stored unquoted, which
                // WifiConfiguration reads as hex. Any other key is quoted and read as ASCII.
                if (wepKey.matches("[\\dA-Fa-f]{10}|[\\dA-Fa-f]{26}|[\\dA-Fa-f]{58}")) {
                    wifiConfig.wepKeys[0] = wepKey;
                } else {
                    wifiConfig.wepKeys[0] = "\"" + wepKey + "\"";
                }
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else if (config.getAuth() == AUTH_WPA_PSK
                    || config.getAuth() == AUTH_WPA2_PSK
                    || config.getAuth() == AUTH_WPA_WPA2_PSK) {
                // All three WPA variants share the same setup: a quoted passphrase and WPA_PSK key
                // management.
                if (TextUtils.isEmpty(config.getPassword())) {
                    TPLog.w(TAG, "Password is empty!");
                    return null;
                }
                wifiConfig.preSharedKey = "\"" + config.getPassword() + "\"";
                wifiConfig.hiddenSSID = true;
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            } else {
                TPLog.w(TAG, "Unsupport auth : " + config.getAuth());
                return null;
            }

            return wifiConfig;
        } else {
            TPLog.d(TAG, "CreateWifiConfiguration error:SDK >= Q should not be used");
        }


        return null;

    }

    /**
     * Unlike the other overload, the auth type comes only from the password. An empty or null
     * password gives an open entry, and anything else is treated as WPA-PSK. hiddenSSID is always
     * set.
     */
    private WifiConfiguration createWifiConfiguration(String ssid, String password) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            config.hiddenSSID = true;

            if (TextUtils.isEmpty(password)) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                // Exactly 64 hex digits are stored unquoted, which WifiConfiguration reads as a
                // raw pre-shared key. Any other password is quoted as a passphrase.
                if (password.matches("[\\dA-Fa-f]{64}")) {
                    config.preSharedKey = password;
                } else {
                    config.preSharedKey = "\"" + password + "\"";
                }
            }

            return config;
        } else {
            TPLog.d(TAG, "createWifiInfo error:SDK >= Q should not be used");
            return null;
        }

    }

    /**
     * Returns the first saved entry whose SSID equals the quoted form of ssid, case included. It
     * returns null when no entry matches, when either location permission is missing, when the
     * list is null or empty, or on Q and later.
     */
    private WifiConfiguration getWifiConfiguration(String ssid) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                List<WifiConfiguration> existConfigs = wifiManager.getConfiguredNetworks();
                if (existConfigs != null && existConfigs.size() > 0) {
                    // A null ssid becomes the text "null" here rather than failing.
                    String quotaedSSID = "\"" + ssid + "\"";
                    for (WifiConfiguration conf : existConfigs) {
                        if (quotaedSSID.equals(conf.SSID)) {
                            return conf;
                        }
                    }
                    return null;
                }
            }
        } else {
            TPLog.d(TAG, "getWifiConfiguration error:SDK >= Q should not be used");
        }

        return null;
    }

    /**
     * Below Q, moves the device to netId: it disables the current network, disconnects if
     * connected, enables the target and then asks for a reconnect. The result is enableNetwork's
     * own success flag.
     */
    private boolean enableNetwork(int netId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TPLog.d(TAG, "EnableNetwork netId=" + netId);
            boolean result;
            int currentNetId;
            currentNetId = getNetworkId();
            // Only IDs above 0 are treated as a current network; getNetworkId returns 0 when there
            // is no connection info.
            if (currentNetId > 0) {
                TPLog.d(TAG, "disable current netId : " + currentNetId);
                wifiManager.disableNetwork(getNetworkId());
                if (isWifiConnected()) {
                    wifiManager.disconnect();
                }
            }

            // Passing true asks the system to connect to this network and disable the others.
            result = wifiManager.enableNetwork(netId, true);

            TPLog.d(TAG, "enableResult : " + result);

            if (!result) {
                TPLog.w(TAG, "Unknown error while calling WiFiManager.enableNetwork");
            }
            // reconnect runs even when enabling failed, so the device tries to rejoin some network
            // either way.
            wifiManager.reconnect();
            return result;
        } else {
            TPLog.d(TAG, "enableNetwork error:SDK >= Q should not be used");
        }

        return false;
    }

    /**
     * Infers the auth type from key management flags, checking in this order: PSK, then
     * enterprise, then a WEP key, then open. Every PSK entry comes back as AUTH_WPA_PSK, so an
     * entry created for AUTH_WPA2_PSK reads back as AUTH_WPA_PSK. Callers only compare the result
     * with AUTH_NONE.
     */
    private int getConfigAuthType(WifiConfiguration config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int authType;

            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                authType = AUTH_WPA_PSK;
            } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                    config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                authType = AUTH_UNKNOWN;
            } else if (config.wepKeys[0] != null) {
                // Entries with key management NONE but a first WEP key set are told apart from
                // open ones only by this key.
                authType = AUTH_WEP;
            } else {
                authType = AUTH_NONE;
            }

            return authType;
        } else {
            TPLog.d(TAG, "getAuth error:SDK >= Q should not be used");
            return AUTH_NONE;
        }

    }

    /**
     * Wakes scanNetworks as soon as any scan-results broadcast arrives. The results themselves are
     * read afterwards with getScanResults.
     */
    public final class ScanResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            TPLog.d(TAG, "ScanResultReceiver onReceive thread id = " + Thread.currentThread().getId());
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                synchronized (scanLock) {
                    scanLock.notifyAll();
                }
            }
        }
    }

    /**
     * Registered only during a connectBelowAndroidQ wait. It wakes that wait on progress or
     * failure, and it records an authentication error only when the current SSID matches the
     * target.
     */
    public final class EnableWifiReceiver extends BroadcastReceiver {
        private final String targetSsid;

        public EnableWifiReceiver(String targetSsid) {
            this.targetSsid = targetSsid;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String action = intent.getAction();
                TPLog.d(TAG, "EnableWifiReceiver.onReceive " + action);
                // Any Wi-Fi CONNECTED broadcast wakes the waiter, whatever the SSID; the polling
                // in connectBelowAndroidQ then checks the SSID.
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info == null) {
                        return;
                    }
                    int networkType = info.getType();
                    android.net.NetworkInfo.State state = info.getState();

                    if (ConnectivityManager.TYPE_WIFI == networkType
                            && android.net.NetworkInfo.State.CONNECTED == state) {
                        synchronized (connectLock) {
                            connectLock.notifyAll();
                        }
                    }
                } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {

                    // The new state is only logged; what this method does depends on the current
                    // SSID and the error extra.
                    SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    String wifiSSID = getCurrentSSID();
                    TPLog.d(TAG, "SUPPLICANT state:" + state + " connect wifi: " + getCurrentSSID());
                    // While the current SSID differs from the target, for example mid-switch, the
                    // waiter is woken early and then falls through to its 5 s polling.
                    if (!targetSsid.equals(wifiSSID)) {
                        TPLog.d(TAG, "current SSID is not the connected id");
                        synchronized (connectLock) {
                            connectLock.notifyAll();
                        }
                        return;
                    }

                    if (intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR)) {
                        int err = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                        TPLog.d(TAG, "EXTRA_SUPPLICANT_ERROR = " + err);
                        // Only ERROR_AUTHENTICATING is turned into a failure; other supplicant
                        // error values are only logged.
                        if (err == WifiManager.ERROR_AUTHENTICATING) {
                            TPLog.d(TAG, "mSsid = " + targetSsid);
                            TPLog.d(TAG, "WifiInfo's ssid = " + wifiSSID);
                            synchronized (connectLock) {
                                authFailed = true;
                                connectLock.notifyAll();
                            }
                        }
                    } else {
                        TPLog.d(TAG, "SUPPLICANT has no error");
                    }
                }
            }
        }
    }

    /**
     * Lives for the whole life of the instance and turns Wi-Fi CONNECTED and DISCONNECTED
     * broadcasts into unsolicited WIFI_MSG_STATE_CHANGED events. Intermediate states and all
     * broadcasts on Q and later are ignored.
     */
    public final class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String action = intent.getAction();
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    // Reflect wifi connection state
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (null == info) {
                        return;
                    }

                    // Only Wi-Fi NetworkInfo is handled; other network types fall through to the
                    // default branch.
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_WIFI: {
                            android.net.NetworkInfo.State state = info.getState();
                            // Notify connected / disconnected
                            if (android.net.NetworkInfo.State.CONNECTED == state) {
                                // Uses the fixed broadcast ID instead of a request ID, because no
                                // caller asked for this event.
                                postEvent(WIFI_MSG_STATE_CHANGED, WIFI_STATE_CHANGE_BROADCAST_ID,
                                        STATE_CONNECTED, null);
                            } else if (android.net.NetworkInfo.State.DISCONNECTED == state) {
                                postEvent(WIFI_MSG_STATE_CHANGED, WIFI_STATE_CHANGE_BROADCAST_ID,
                                        STATE_DISCONNECTED, null);
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        }

    }

    /**
     * Implementations receive every event on the main thread through postEvent and must filter by
     * msgID and reqID themselves.
     */
    public interface WifiEventSubscriber {
        void onEventMainThread(WifiEvent event);
    }

    /**
     * A reply or notification as delivered to subscribers. msgID matches the request type, reqID
     * matches the ID returned by scan or connect, and param1 holds a WIFI_EC_* code or a STATE_*
     * value.
     */
    public static class WifiEvent {

        public int msgID;
        public int reqID;
        public int param1;
        /**
         * Set only for scan replies, and then never null; it is empty when nothing matched.
         */
        public ArrayList<TPWifiScanResult> payload;

        public WifiEvent(int msgID, int reqID) {
            this.msgID = msgID;
            this.reqID = reqID;
        }

        public WifiEvent(int msgID, int reqID, int param1, ArrayList<TPWifiScanResult> payload) {
            this.msgID = msgID;
            this.reqID = reqID;
            this.param1 = param1;
            this.payload = payload;
        }

        /**
         * Labels param1 as errorCode even for state-change events, where it holds STATE_CONNECTED
         * or STATE_DISCONNECTED.
         */
        @Override
        public String toString() {
            return this.getClass().getSimpleName() +
                    String.format(Locale.getDefault(), "( msgID = %d , errorCode = %d )", msgID, param1);
        }
    }

    /**
     * 默认Wifi匹配 过滤SSID为空 以及认证类型未知的Wifi
     */
    public static class DefaultWifiMatcher implements IWiFiMatcher {
        /**
         * SSID prefixes to accept; the empty-string default matches every non-empty SSID.
         */
        private String[] ssids;

        /**
         * A null array becomes a single empty prefix. For example, new String[]{"Cam_"} accepts
         * "Cam_01" but not "MyCam".
         */
        public DefaultWifiMatcher(String[] allowSsids) {
            ssids = allowSsids;
            if (allowSsids == null) {
                ssids = new String[]{""};
            }
        }

        @Override
        public boolean match(TPWifiScanResult config) {
            for (String s : ssids) {
                // A result must have a non-empty SSID and a known auth type and start with at
                // least one prefix. Only the first passing prefix is needed.
                boolean match = config != null && !TextUtils.isEmpty(config.getSsid()) && config.getAuth() != TPWifiManager.AUTH_UNKNOWN && config.getSsid().startsWith(s);
                if (match) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Orders by getRssi from highest to lowest, and results with equal values by SSID in ascending
     * natural string order.
     */
    public static class DefaultWifiSortComparetor implements Comparator<TPWifiScanResult>, Serializable {

        @Override
        public int compare(TPWifiScanResult o1, TPWifiScanResult o2) {
            // Returning -1 when o1 is larger puts stronger entries first.
            if (o1.getRssi() > o2.getRssi()) {
                return -1;
            } else if (o1.getRssi() < o2.getRssi()) {
                return 1;
            } else {
                return o1.getSsid().compareTo(o2.getSsid());
            }
        }
    }

    /**
     * The payload queued on WifiHandler. Which fields hold what depends on type, so readers cast
     * using the same convention the writers use.
     */
    public static final class WifiRequestMessage {
        private int type;
        private int requestId;
        /**
         * A TPWifiScanResult for connect requests and an IWiFiMatcher for scans; it may be null
         * for a scan.
         */
        private Object target;
        /**
         * A Boolean force flag for connect requests, which handleConnect unboxes, and a
         * Comparator, possibly null, for scans.
         */
        private Object extra;
        /**
         * The Boolean allowSameSsid for scans; it is never set for connect requests.
         */
        private Object flag;

        public WifiRequestMessage(int type, int requestId, Object target, Object extra, Object flag) {
            this.type = type;
            this.requestId = requestId;
            this.target = target;
            this.extra = extra;
            this.flag = flag;
        }

        public WifiRequestMessage(int type, int requestId) {
            this.type = type;
            this.requestId = requestId;
        }

        public static int getType(WifiRequestMessage instance) {
            return instance.type;
        }

        public static Object getFlag(WifiRequestMessage instance) {
            return instance.flag;
        }

        public static int getRequestId(WifiRequestMessage instance) {
            return instance.requestId;
        }

        public static Object getTarget(WifiRequestMessage instance) {
            return instance.target;
        }

        public static Object getExtra(WifiRequestMessage instance) {
            return instance.extra;
        }

        public static Object setTarget(WifiRequestMessage instance, Object target) {
            instance.target = target;
            return target;
        }

        public static Object setExtra(WifiRequestMessage instance, Object extra) {
            instance.extra = extra;
            return extra;
        }
    }

    /**
     * All requests run on the single looper thread, so scans and connects never overlap and each
     * blocks the next until it finishes.
     */
    public final class WifiHandler extends Handler {
        public WifiHandler(Looper looper) {
            super(looper);
        }

        /**
         * Each request gets a pooled Message whose obj is the WifiRequestMessage. A false result
         * means the looper has quit or the message could not be queued.
         */
        private boolean enqueueDelayed(WifiRequestMessage message, long delay) {
            Message msg = obtainMessage();
            msg.obj = message;
            return sendMessageDelayed(msg, delay);
        }

        private boolean sendNow(WifiRequestMessage message) {
            return enqueueDelayed(message, 0);
        }

        /**
         * Message types other than scan and connect are ignored without a reply.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WifiRequestMessage reqMsg = (WifiRequestMessage) msg.obj;
            switch (WifiRequestMessage.getType(reqMsg)) {
                case WIFI_MSG_SCAN:
                    handleScan(reqMsg);
                    break;
                case WIFI_MSG_CONNECT:
                    handleConnect(reqMsg);
                    break;
            }
        }

        /**
         * On Q and later the event is posted later by the network callbacks; below Q the blocking
         * connect returns its code, which is posted at once. force is unboxed on both paths but
         * used only below Q.
         */
        private void handleConnect(WifiRequestMessage msg) {
            TPWifiScanResult wifiScanResult = (TPWifiScanResult) WifiRequestMessage.getTarget(msg);
            boolean force = (Boolean) WifiRequestMessage.getExtra(msg);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                TPWifiManager.this.connectAboveAndroidQ(wifiScanResult, WifiRequestMessage.getRequestId(msg));
            } else {
                int errorCode = TPWifiManager.this.connectBelowAndroidQ(wifiScanResult, force);
                TPWifiManager.this.postEvent(WIFI_MSG_CONNECT, WifiRequestMessage.getRequestId(msg), errorCode, null);
            }
        }

        /**
         * Null fields fall back to the accepting default matcher, the strength-first comparator
         * and no duplicate SSIDs. An empty result list is reported as WIFI_EC_GENERAL, with the
         * empty list still attached as payload.
         */
        private void handleScan(WifiRequestMessage msg) {
            IWiFiMatcher matcher = WifiRequestMessage.getTarget(msg) != null ? (IWiFiMatcher) WifiRequestMessage.getTarget(msg) : new DefaultWifiMatcher(new String[]{""});
            Comparator comparator = WifiRequestMessage.getExtra(msg) != null ? (Comparator) WifiRequestMessage.getExtra(msg) : new DefaultWifiSortComparetor();
            boolean allowSameSsid = WifiRequestMessage.getFlag(msg) != null ? (Boolean) WifiRequestMessage.getFlag(msg) : false;
            ArrayList<TPWifiScanResult> results = new ArrayList<>(TPWifiManager.this.scanNetworks(matcher, comparator, allowSameSsid));
            int errorCode = WIFI_EC_OK;
            // A scan that found networks but had all of them rejected by the matcher also ends up
            // here, so it is reported as a failure.
            if (results.isEmpty()) {
                errorCode = WIFI_EC_GENERAL;
            }

            TPWifiManager.this.postEvent(WIFI_MSG_SCAN, WifiRequestMessage.getRequestId(msg), errorCode, results);
        }
    }

    public interface IWiFiMatcher {
        boolean match(TPWifiScanResult config);
    }

}
