/*
 * Holds one Wi-Fi network's scan details as a serializable bean, filled through setters or the
 * five-argument constructor. Radio band is kept as two flags that setFrequency derives from a
 * frequency in megahertz, separate from the free-form band string. toString joins the stored
 * fields into one string inside a trace enter/exit pair.
 */
package com.jaltatia.phone.network;

import java.io.Serializable;

import tracelog.MethodTrace;

public class TPWifiScanResult implements Serializable {
    /**
     * Exclusive bounds in megahertz for the two band checks in setFrequency.
     */
    private static final int WIFI_FREQUENCY_24G_HIGH_LEVEL = 2500;
    private static final int WIFI_FREQUENCY_24G_LOW_LEVEL = 2400;
    private static final int WIFI_FREQUENCY_5G_HIGH_LEVEL = 5900;
    private static final int WIFI_FREQUENCY_5G_LOW_LEVEL = 4900;
    private int auth;
    private String band;
    private String bssid;
    private int encryption;
    private String gateway;
    private boolean is24G;
    private boolean is5G;
    private boolean isHidden;
    private String ip;
    private String netmask;
    private String password;
    /**
     * Set independently of rssi; no code here derives one from the other.
     */
    private int rawRssi;
    private int rssi;
    private String ssid;

    public TPWifiScanResult() {
    }

    public int getAuth() {
        return this.auth;
    }

    public String getBand() {
        return this.band;
    }

    public String getBssid() {
        return this.bssid;
    }

    public int getEncryption() {
        return this.encryption;
    }

    public String getGateway() {
        return this.gateway;
    }

    public String getIp() {
        return this.ip;
    }

    public String getNetmask() {
        return this.netmask;
    }

    public String getPassword() {
        return this.password;
    }

    public int getRawRssi() {
        return this.rawRssi;
    }

    public int getRssi() {
        return this.rssi;
    }

    public String getSsid() {
        return this.ssid;
    }

    public boolean is24G() {
        return this.is24G;
    }

    public boolean is5G() {
        return this.is5G;
    }

    public boolean isHidden() {
        return this.isHidden;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setEncryption(int encryption) {
        this.encryption = encryption;
    }

    /**
     * Only sets a flag, never clears one, and does not store the frequency. For example, 2437
     * gives is24G, 5180 gives is5G, and 2400 or 2500 gives neither because the bounds are
     * exclusive. Calling with 2437 and then 5180 leaves both flags true.
     */
    public void setFrequency(int frequency) {
        if (frequency > WIFI_FREQUENCY_24G_LOW_LEVEL && frequency < WIFI_FREQUENCY_24G_HIGH_LEVEL) {
            this.is24G = true;
        } else if (frequency > WIFI_FREQUENCY_5G_LOW_LEVEL && frequency < WIFI_FREQUENCY_5G_HIGH_LEVEL) {
            this.is5G = true;
        }
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRawRssi(int rawRssi) {
        this.rawRssi = rawRssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        // Each enter call is matched by an exit with the same id before the method returns.
        MethodTrace.enter(1691);
        // Leaves out ip, rawRssi and the is24G, is5G and isHidden flags; null fields print as
        // "null".
        String str = "TPWifiScanResult{ssid='" + this.ssid + "', password='" + this.password + "', bssid='" + this.bssid + "', netmask='" + this.netmask + "', gateway='" + this.gateway + "', rssi=" + this.rssi + ", auth=" + this.auth + ", encryption=" + this.encryption + ", band=" + this.band + '}';
        MethodTrace.exit(1691);
        return str;
    }

    /**
     * Any field not passed in stays null, zero or false until its setter runs.
     */
    public TPWifiScanResult(String ssid, String bssid, int rssi, int auth, int encryption) {
        MethodTrace.enter(1642);
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
        this.auth = auth;
        this.encryption = encryption;
        this.isHidden = false;
        MethodTrace.exit(1642);
    }
}
