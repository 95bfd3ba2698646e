/*
 * Holds one network scan entry (SSID, BSSID, signal, auth and encryption codes, band) plus the
 * address, gateway, netmask and password values tied to it, as a mutable Serializable bean read
 * and written through plain getters and setters. The five-argument constructor fills the scan
 * fields and clears the hidden flag, while the no-argument one leaves every field at its default
 * (null strings, zero numbers, false).
 */
package com.jaltatia.foundation.bean;

import java.io.Serializable;

public class TPWifiScanResult implements Serializable {
    /**
     * Fixed stream class id, so instances serialized earlier stay readable while the field set
     * changes compatibly.
     */
    private static final long serialVersionUID = 1;
    private int auth;
    private String band;
    private String bssid;
    private int encryption;
    private String gateway;
    private boolean isHidden;
    private String ip;
    private String netmask;
    private String password;
    /**
     * rawRssi and rssi are stored separately; nothing here derives one from the other, and the
     * constructor sets only rssi.
     */
    private int rawRssi;
    private int rssi;
    private String ssid;

    public String getSsid() {
        return this.ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return this.bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getRawRssi() {
        return this.rawRssi;
    }

    public void setRawRssi(int rssi) {
        this.rawRssi = rssi;
    }

    public int getRssi() {
        return this.rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getAuth() {
        return this.auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getEncryption() {
        return this.encryption;
    }

    public void setEncryption(int encryption) {
        this.encryption = encryption;
    }

    public String getBand() {
        return this.band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public boolean isHidden() {
        return this.isHidden;
    }

    public void setHidden(boolean hidden) {
        this.isHidden = hidden;
    }

    public String getNetmask() {
        return this.netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return this.gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIp() {
        return this.ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * auth and encryption are stored exactly as given; no range check is made.
     */
    public TPWifiScanResult(String ssid, String bssid, int rssi, int auth, int encryption) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
        this.auth = auth;
        this.encryption = encryption;
        // Matches the field's default; hidden networks must be marked through setHidden.
        this.isHidden = false;
    }

    public TPWifiScanResult() {
    }

    /**
     * Omits ip, rawRssi and isHidden, so two results differing only there print the same.
     */
    public String toString() {
        return "TPWifiScanResult{ssid='" + this.ssid + '\'' + ", password='" + this.password + '\'' + ", bssid='" + this.bssid + '\'' + ", netmask='" + this.netmask + '\'' + ", gateway='" + this.gateway + '\'' + ", rssi=" + this.rssi + ", auth=" + this.auth + ", encryption=" + this.encryption + ", band=" + this.band + '}';
    }
}
