/*
 * Serializable value object describing one Wi-Fi connection: SSID, BSSID, signal strength, IP,
 * channel, link speed, gateway, DNS, frequency and MAC. Callers either pass all ten values to the
 * full constructor or start from the empty one and use the setters. Nothing is validated, copied
 * or derived, so each getter returns exactly what was last stored.
 */
package com.jaltatia.rnsdk.bean;

import java.io.Serializable;

public class WifiData implements Serializable {

    /**
     * Leaves every String null and every int zero until setters run.
     */
    public WifiData() {
    }

    /**
     * Arguments are stored by position, and several neighbours share a type (ssid and bssid,
     * gateway and dns), so swapped values compile without complaint; frequency is a String while
     * channel and linkSpeed are ints.
     */
    public WifiData(String ssid, String bssid, int rssi, String ip, int channel, int linkSpeed, String gateway, String dns, String frequency, String mac) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
        this.ip = ip;
        this.channel = channel;
        this.linkSpeed = linkSpeed;
        this.gateway = gateway;
        this.dns = dns;
        this.frequency = frequency;
        this.mac = mac;
    }

    private String ssid;
    private String bssid;
    private int rssi;
    private String ip;
    private int channel;
    private int linkSpeed;
    private String gateway;
    private String dns;
    private String frequency;
    private String mac;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
