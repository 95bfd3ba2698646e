/*
 * Static helpers that read the device's current network state and addresses. Connection checks go
 * through ConnectivityManager and the transport flags of the active network. SSID, BSSID, gateway,
 * netmask and the Wi-Fi address come from WifiManager, whose integer addresses intToIpAddress
 * turns into dotted text. Interface-based address lookups, including the USB tethering one, all
 * build on listIpAddresses. Many calls check a runtime permission first and return false, null or
 * a default instead of failing; the class keeps no state between calls.
 */
package com.jaltatia.phone.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.system.TPSystemUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import tracelog.MethodTrace;

public class TPNetworkUtils { //NOPMD

    private static final String TAG = TPNetworkUtils.class.getSimpleName();

    /**
     * Numeric type codes; getNetworkTypeByName only ever returns WIFI, CELLULAR, NONE or UNKNOWN
     * from this set.
     */
    public static final int IPC_APP_NETWORK_TYPE_NONE = 0;
    public static final int IPC_APP_NETWORK_TYPE_2G = 1;
    public static final int IPC_APP_NETWORK_TYPE_3G = 2;
    public static final int IPC_APP_NETWORK_TYPE_4G = 3;
    public static final int IPC_APP_NETWORK_TYPE_5G = 4;
    public static final int IPC_APP_NETWORK_TYPE_WIFI = 5;
    public static final int IPC_APP_NETWORK_TYPE_UNKNOWN = 6;
    public static final int IPC_APP_NETWORK_TYPE_CELLULAR = 7;
    /**
     * Names returned by the getNetworkTypeName overloads and matched as substrings by
     * getNetworkTypeByName; those methods use only the none, wifi, cellular and unknow strings.
     */
    public static final String NETWORK_TYPE_NAME_NONE = "none";
    public static final String NETWORK_TYPE_NAME_2G = "2G";
    public static final String NETWORK_TYPE_NAME_3G = "3G";
    public static final String NETWORK_TYPE_NAME_4G = "4G";
    public static final String NETWORK_TYPE_NAME_5G = "5G";
    public static final String NETWORK_TYPE_NAME_6G = "6G";
    public static final String NETWORK_TYPE_NAME_WIFI = "wifi";
    public static final String NETWORK_TYPE_NAME_UNKNOW = "unknow";
    public static final String NETWORK_TYPE_NAME_CELLULAR = "cellular";

    /**
     * Returned by getIPAddress(String, boolean) when no address matches, and compared against by
     * other methods to mean that no address was found.
     */
    public static final String DEFAULT_IP_ADDRESS_STR = "0.0.0.0";

    /**
     * Interface names that getUSBIPAddress searches when USB tethering functions are reported
     * active.
     */
    public static final String NCM_ADAPTER_NAME = "ncm0";
    public static final String RNDIS_ADAPTER_NAME = "rndis0";

    /**
     * True only when the service exists, the permission is held and the active network's
     * capabilities list the given transport. A missing service, missing capabilities or a
     * SecurityException all give false, which is logged in the last case.
     */
    private static boolean hasTransportConnection(Context context, int transport) {
        MethodTrace.enter(176);
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The permission check comes before any query, so a missing permission yields false
            // instead of an exception.
            if (connectivityManager == null ||
                    !PermissionsUtilsKt.hasPermissions(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
                MethodTrace.exit(176);
                return false;
            }

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            boolean hasTransport = networkCapabilities != null && networkCapabilities.hasTransport(transport);
            MethodTrace.exit(176);
            return hasTransport;
        } catch (SecurityException e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(176);
        return false;
    }

    public static String getBSSID(Context context) {
        MethodTrace.enter(258);
        // Returns null only when there is no connection info; otherwise the value is whatever
        // BSSID the platform reports.
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo == null) {
            MethodTrace.exit(258);
            return null;
        }
        String bssid = wifiInfo.getBSSID();
        MethodTrace.exit(258);
        return bssid;
    }

    public static String getSSID(Context context) {
        MethodTrace.enter(261);
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo == null) {
            MethodTrace.exit(261);
            return null;
        }
        // The platform wraps SSIDs that decode as UTF-8 in double quotes, so a reported "Office"
        // with quotes becomes Office; a value without both quotes is returned unchanged.
        String ssid = wifiInfo.getSSID();
        // strip the surrounding quotes
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        MethodTrace.exit(261);
        return ssid;
    }

    /**
     * Picks a primary and secondary DNS server for the active network, falling back to built-in
     * defaults. With no servers, both defaults are used. With a valid first and second server,
     * both servers are used. With only a valid first server, dns2 becomes the same value as the
     * dns1 default. With an invalid first but valid second server, the dns1 default is kept and
     * dns2 is the second server. Only dotted IPv4 text counts as valid, so IPv6 servers give way
     * to defaults.
     */
    @NonNull
    public static Pair<String, String> getDns(Context context) {
        MethodTrace.enter(282);
        String[] dnsServers = getDnsServers(context);
        String dns1 = "114.114.114.114";
        String dns2 = "8.8.8.8";
        if (dnsServers.length != 0) {
            if (isValidIpv4Address(dnsServers[0])) {
                dns1 = dnsServers[0];
                if (dnsServers.length > 1 && isValidIpv4Address(dnsServers[1])) {
                    dns2 = dnsServers[1];
                } else {
                    dns2 = "114.114.114.114";
                }
            } else if (dnsServers.length > 1 && isValidIpv4Address(dnsServers[1])) {
                dns2 = dnsServers[1];
            }
        }
        Pair<String, String> stringStringPair = new Pair<>(dns1, dns2);
        MethodTrace.exit(282);
        return stringStringPair;
    }

    /**
     * Collects DNS servers as text in the order the platform reports them. A null context, a null
     * service or no servers gives an empty array, never null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @NonNull
    private static String[] getDnsServers(Context context) {
        MethodTrace.enter(298);
        List<String> servers = new LinkedList<>();
        if (context != null) {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                // Before Android Q, every network whose legacy type equals the active network's
                // type adds its servers, so two networks of that type add both lists. From Q on,
                // only the active network's link properties are read.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        for (Network network : connManager.getAllNetworks()) {
                            NetworkInfo netInfo = connManager.getNetworkInfo(network);
                            if (netInfo != null && netInfo.getType() == networkInfo.getType()) {
                                LinkProperties properties = connManager.getLinkProperties(network);
                                if (properties != null) {
                                    for (InetAddress dns : properties.getDnsServers()) {
                                        servers.add(dns.getHostAddress());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Network network = connManager.getActiveNetwork();
                    if (network != null) {
                        LinkProperties lp = connManager.getLinkProperties(network);
                        if (lp != null) {
                            for (InetAddress dns : lp.getDnsServers()) {
                                servers.add(dns.getHostAddress());
                            }
                        }
                    }
                }
            }
        }
        // Both branches give an array with the same contents; the check only picks the zero-length
        // array when the list is empty.
        String[] dnsServers = servers.isEmpty() ? new String[0] : servers.toArray(new String[0]);
        MethodTrace.exit(298);
        return dnsServers;
    }

    /**
     * The gateway comes from Wi-Fi DHCP info, so it describes the Wi-Fi link only; null when no
     * DHCP info is available.
     */
    public static String getGateWay(Context context) {
        MethodTrace.enter(266);
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
        if (dhcpInfo == null) {
            MethodTrace.exit(266);
            return null;
        }
        String gateWay = intToIpAddress(dhcpInfo.gateway);
        MethodTrace.exit(266);
        return gateWay;
    }

    @SuppressWarnings("SameParameterValue")
    private static String intToIpAddress(int address) {
        MethodTrace.enter(305);
        String ipAddr = ((address) & 0xFF) + "." + ((address >> 8) & 0xFF) + "." + ((address >> 16) & 0xFF) + "." + ((address >> 24) & 0xFF);
        MethodTrace.exit(305);
        return ipAddr;
    }

    private static boolean isValidIpv4Address(String address) {
        MethodTrace.enter(309);
        String reg = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        boolean isValid = Pattern.compile(reg).matcher(address).matches();
        MethodTrace.exit(309);
        return isValid;
    }

    /**
     * InetAddress.getByName may block on a DNS lookup, so on Android this must not run on the main
     * thread; a literal IP string comes back without a lookup. An unknown host is logged and gives
     * an empty string, not null.
     */
    public static String getIPByHost(String host) {
        MethodTrace.enter(253);
        String ip = "";
        try {
            ip = InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(253);
        return ip;
    }

    public static String getNetmask(Context context) {
        MethodTrace.enter(269);
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
        if (dhcpInfo == null) {
            MethodTrace.exit(269);
            return null;
        }
        String netMask = intToIpAddress(dhcpInfo.netmask);
        MethodTrace.exit(269);
        return netMask;
    }

    /**
     * Matching is by substring and checked in order wifi, cellular, none. Any string containing
     * "wifi" maps to WIFI even if it also contains the others. A null name throws.
     */
    public static int getNetworkTypeByName(String name) {
        MethodTrace.enter(247);
        // Kept for any name containing none of the three checked words, for example "2G" or
        // "unknow".
        int type = IPC_APP_NETWORK_TYPE_UNKNOWN;
        if (name.contains(NETWORK_TYPE_NAME_WIFI)) {
            type = IPC_APP_NETWORK_TYPE_WIFI;
        } else if(name.contains(NETWORK_TYPE_NAME_CELLULAR)) {
            type = IPC_APP_NETWORK_TYPE_CELLULAR;
        } else if (name.contains(NETWORK_TYPE_NAME_NONE)) {
            type = IPC_APP_NETWORK_TYPE_NONE;
        }
        MethodTrace.exit(247);
        return type;
    }

    /**
     * Wi-Fi is checked before cellular, so a network with both transports is named wifi. Ethernet
     * or any other transport gives unknow, and a null argument throws.
     */
    public static String getNetworkTypeName(NetworkCapabilities networkCapabilities) {
        MethodTrace.enter(235);
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            MethodTrace.exit(235);
            return NETWORK_TYPE_NAME_WIFI;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            MethodTrace.exit(235);
            return NETWORK_TYPE_NAME_CELLULAR;
        }
        MethodTrace.exit(235);
        return NETWORK_TYPE_NAME_UNKNOW;
    }

    /**
     * Gives none when the service, the active network or its capabilities are missing; otherwise
     * the result comes from the capabilities overload.
     */
    public static String getNetworkTypeName(Context context) {
        MethodTrace.enter(241);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            MethodTrace.exit(241);
            return NETWORK_TYPE_NAME_NONE;
        }
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            MethodTrace.exit(241);
            return NETWORK_TYPE_NAME_NONE;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        if (networkCapabilities == null) {
            MethodTrace.exit(241);
            return NETWORK_TYPE_NAME_NONE;
        }
        String typeName = getNetworkTypeName(networkCapabilities);
        MethodTrace.exit(241);
        return typeName;
    }

    public static void gotoWiFiSetting(Context context) {
        MethodTrace.enter(198);
        if (context == null) {
            MethodTrace.exit(198);
            return;
        }

        // The outer constructor copies the inner intent, so the flag below is added to the copy.
        Intent wifiSettingsIntent = new Intent(new Intent(Settings.ACTION_WIFI_SETTINGS));

        // Needed because the context may not be an Activity, and starting an activity from such a
        // context without this flag throws.
        wifiSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(wifiSettingsIntent);
        MethodTrace.exit(198);
    }

    public static boolean hasEthernetConnection(Context context) {
        MethodTrace.enter(190);
        boolean connected = hasTransportConnection(context, NetworkCapabilities.TRANSPORT_ETHERNET);
        MethodTrace.exit(190);
        return connected;
    }

    public static boolean hasMobileConnection(Context context) {
        MethodTrace.enter(186);
        boolean connected = hasTransportConnection(context, NetworkCapabilities.TRANSPORT_CELLULAR);
        MethodTrace.exit(186);
        return connected;
    }

    public static boolean hasNetworkConnection(Context context) {
        MethodTrace.enter(230);
        // Checks Wi-Fi, then cellular, then Ethernet, and stops at the first true; each check
        // reads the active network again. An active network with only some other transport gives
        // false.
        boolean connected = hasWiFiConnection(context)
                || hasMobileConnection(context) || hasEthernetConnection(context);
        MethodTrace.exit(230);
        return connected;
    }

    public static boolean hasWiFiConnection(Context context) {
        MethodTrace.enter(183);
        boolean connected = hasTransportConnection(context, NetworkCapabilities.TRANSPORT_WIFI);
        MethodTrace.exit(183);
        return connected;
    }

    public static boolean isWifi5G(Context context) {
        MethodTrace.enter(272);
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr == null) {
            MethodTrace.exit(272);
            return false;
        }
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo == null) {
            MethodTrace.exit(272);
            return false;
        }
        int frequency = wifiInfo.getFrequency();
        // Frequency is in MHz and both bounds are exclusive: 2437 gives false, 5180 gives true,
        // and 0, reported when it is unknown, gives false.
        boolean is5G = frequency > 4900 && frequency < 5900;
        MethodTrace.exit(272);
        return is5G;
    }

    public static boolean isWifiConnected(Context context) {
        MethodTrace.enter(209);
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr == null) {
            MethodTrace.exit(209);
            return false;
        }
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo == null) {
            MethodTrace.exit(209);
            return false;
        }
        TPLog.d(TAG, "wifi SupplicantState state: " + wifiInfo.getSupplicantState()
                + ", wifi enable state: " + wifiMgr.getWifiState() + ", wifi ssid: " + wifiInfo.getSSID());
        // Stricter than hasWiFiConnection. Wi-Fi must be enabled, the supplicant must be COMPLETED
        // and the SSID must be real. "<unknown ssid>" is the placeholder the platform reports when
        // the SSID is not available, so it counts as not connected.
        boolean result = (wifiMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED
                && (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED)
                && !TextUtils.isEmpty(wifiInfo.getSSID()) && !wifiInfo.getSSID().equals("<unknown ssid>"));
        MethodTrace.exit(209);
        return result;
    }

    /**
     * Binds this process's sockets to the given network, and a null network clears an existing
     * binding. The call is skipped when the current binding already equals the request, both null
     * included. A failed bind is only logged; callers get no result.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void bindNetwork(ConnectivityManager cm, Network network) {
        MethodTrace.enter(224);
        if (cm == null) {
            MethodTrace.exit(224);
            return;
        }

        Network boundNetwork = cm.getBoundNetworkForProcess();
        if ((boundNetwork == null && network == null)
                || (boundNetwork != null && boundNetwork.equals(network))) {
            TPLog.d(TAG, "no need to rebind network. boundNetwork: " + boundNetwork
                    + "  newNetwork: " + network);
            MethodTrace.exit(224);
            return;
        }

        if (cm.bindProcessToNetwork(network)) {
            TPLog.d(TAG, "bind current process to network success: "
                    + (network != null ? network.toString() : "null"));
        } else {
            TPLog.d(TAG, "bind current process to network fail: "
                    + (network != null ? network.toString() : "null"));
        }
        MethodTrace.exit(224);
    }

    public static List<String> getAllIPAddress() {
        MethodTrace.enter(368);
        List<String> ipAddresses = new ArrayList<>();
        // IPv4 addresses come first, then IPv6 ones, each in interface enumeration order; IPv6
        // entries keep their scope suffix.
        ipAddresses.addAll(getAllIPAddress(true));
        ipAddresses.addAll(getAllIPAddress(false));
        MethodTrace.exit(368);
        return ipAddresses;
    }

    public static List<String> getAllIPAddress(boolean useIPv4) {
        MethodTrace.enter(372);
        // Scans all interfaces; the true flag keeps the "%scope" part of IPv6 addresses.
        List<String> allIPAddress = listIpAddresses(null, useIPv4, true);
        MethodTrace.exit(372);
        return allIPAddress;
    }

    @SuppressWarnings("SameParameterValue")
    public static String getIPAddress(boolean useIPv4) {
        MethodTrace.enter(355);
        // First address of the chosen family over all interfaces, or DEFAULT_IP_ADDRESS_STR when
        // none exists.
        String ipAddress = getIPAddress(null, useIPv4);
        MethodTrace.exit(355);
        return ipAddress;
    }

    /**
     * @return null, if connectivity service is null or no permission or NOT WIFI and CELLULAR
     */
    public static String getIPAddress(Context context) {
        MethodTrace.enter(320);
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network network = null;
        NetworkCapabilities networkCapabilities = null;
        if (connectivityManager != null && PermissionsUtilsKt.hasPermissions(context,
                android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            network = connectivityManager.getActiveNetwork();
            networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        }

        if (network == null || networkCapabilities == null) {
            MethodTrace.exit(320);
            return null;
        }

        String ipAddress = null;
        // Cellular is checked before Wi-Fi. The cellular path takes the first non-loopback IPv4
        // address of any interface, not only the cellular one, and maps DEFAULT_IP_ADDRESS_STR to
        // null. Active networks with neither transport, such as Ethernet, give null.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            ipAddress = TPNetworkUtils.getIPAddress(null, true);
            if (ipAddress == null || ipAddress.equals(DEFAULT_IP_ADDRESS_STR)) {
                ipAddress = null;
            }
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            ipAddress = getWifiIPAddress(context);
        }

        MethodTrace.exit(320);
        return ipAddress;
    }

    /**
     * Uses the Wi-Fi address only when the active network is Wi-Fi and that address exists. Every
     * other case, including a missing permission, falls through to the first IPv4 address of any
     * interface, with DEFAULT_IP_ADDRESS_STR mapped to null.
     */
    public static String getIPAddressV2(Context context) {
        MethodTrace.enter(335);
        if (PermissionsUtilsKt.hasPermissions(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                Network network = cm.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                    if (networkCapabilities != null
                            && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        String wifiIPAddress = getWifiIPAddress(context);
                        if (wifiIPAddress != null) {
                            MethodTrace.exit(335);
                            return wifiIPAddress;
                        }
                    }
                }
            }
        }

        String ipAddress = null;
        String temp = TPNetworkUtils.getIPAddress(null, true);
        if (temp != null && !temp.equals(DEFAULT_IP_ADDRESS_STR)) {
            ipAddress = temp;
        }
        MethodTrace.exit(335);
        return ipAddress;
    }

    /**
     * @param interfaceName adapter name
     * @return {@link #DEFAULT_IP_ADDRESS_STR}, if get no valid ip address
     */
    public static String getIPAddress(String interfaceName) {
        MethodTrace.enter(359);
        String ipAddress = getIPAddress(interfaceName, true);
        MethodTrace.exit(359);
        return ipAddress;
    }

    public static String getIPAddress(String interfaceName, boolean useIPv4) {
        MethodTrace.enter(362);
        // The first match in interface enumeration order wins; IPv6 results here lose their scope
        // suffix.
        List<String> ipAddressList = listIpAddresses(interfaceName, useIPv4, false);
        String ipAddr = ipAddressList.isEmpty() ? "0.0.0.0" : ipAddressList.get(0);
        MethodTrace.exit(362);
        return ipAddr;
    }

    public static String getUSBIPAddress(Context context) {
        MethodTrace.enter(381);
        // The "connected" entry of the map must be true. A missing key counts as false because of
        // Boolean.TRUE.equals. RNDIS is tried before NCM, and the result is null when neither
        // active adapter has an address.
        Map<String, Boolean> statusMap = TPSystemUtils.getUsbFunctionStates(context,
                Arrays.asList("rndis", "ncm"));
        if (!Boolean.TRUE.equals(statusMap.get("connected"))) {
            MethodTrace.exit(381);
            return null;
        }

        String ipAddr;
        if (Boolean.TRUE.equals(statusMap.get("rndis"))) {
            ipAddr = getIPAddress(RNDIS_ADAPTER_NAME, true);
            if (!DEFAULT_IP_ADDRESS_STR.equals(ipAddr)) {
                MethodTrace.exit(381);
                return ipAddr;
            }
        }
        if (Boolean.TRUE.equals(statusMap.get("ncm"))) {
            ipAddr = getIPAddress(NCM_ADAPTER_NAME, true);
            if (!DEFAULT_IP_ADDRESS_STR.equals(ipAddr)) {
                MethodTrace.exit(381);
                return ipAddr;
            }
        }
        MethodTrace.exit(381);
        return null;
    }

    /**
     * @return null, if no ACCESS_WIFI_STATE permission or wifi state invalid
     */
    @SuppressWarnings("deprecation")
    public static String getWifiIPAddress(Context context) {
        MethodTrace.enter(347);
        if (!PermissionsUtilsKt.hasPermissions(context, android.Manifest.permission.ACCESS_WIFI_STATE)) {
            MethodTrace.exit(347);
            return null;
        }

        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // An IP of 0 means Wi-Fi has no address yet, so null is returned instead of
        // DEFAULT_IP_ADDRESS_STR text.
        if (wifiInfo == null || wifiInfo.getIpAddress() == 0) {
            MethodTrace.exit(347);
            return null;
        }

        String wifiIpAddr = intToIpAddress(wifiInfo.getIpAddress());
        MethodTrace.exit(347);
        return wifiIpAddr;
    }

    /**
     * Gathers addresses from every interface, or only from the one whose name matches ignoring
     * case. Any exception, such as a SocketException, is logged and the addresses gathered so far
     * are returned; the list is never null.
     */
    @NonNull
    private static List<String> listIpAddresses(
            String interfaceName, boolean useIPv4, boolean useIPv6WithScopeId) {
        MethodTrace.enter(397);
        List<String> ipAddressList = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
            if (nets == null) {
                MethodTrace.exit(397);
                return ipAddressList;
            }

            for (NetworkInterface networkInterface : Collections.list(nets)) {
                if (interfaceName == null || interfaceName.equalsIgnoreCase(networkInterface.getName())) {
                    Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();

                    for (InetAddress inetAddress : Collections.list(enumIpAddr)) {
                        // Loopback addresses are skipped for both families, and the next two
                        // branches keep only the requested family.
                        if (inetAddress.isLoopbackAddress()) {
                            // skip the loop back address
                        } else if (useIPv4 && !(inetAddress instanceof Inet4Address)) {
                            // skip the ipv6 address if request use the ipv4 address
                        } else if (!useIPv4 && !(inetAddress instanceof Inet6Address)) {
                            // skip the ipv4 address if request use the ipv6 address
                        } else {
                            String address = inetAddress.getHostAddress();
                            if (address != null) {
                                // Without scope ids, IPv6 text loses its "%..." suffix and is
                                // uppercased, for example "fe80::a%wlan0" becomes "FE80::A".
                                // Addresses without a suffix keep their case.
                                if (!useIPv6WithScopeId && inetAddress instanceof Inet6Address) {
                                    int delimiter = address.indexOf('%');
                                    if (delimiter >= 0) {
                                        address = address.substring(0, delimiter).toUpperCase();
                                    }
                                }
                                ipAddressList.add(address);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            TPLog.e(TAG, ex.toString());
        }
        MethodTrace.exit(397);
        return ipAddressList;
    }
}
