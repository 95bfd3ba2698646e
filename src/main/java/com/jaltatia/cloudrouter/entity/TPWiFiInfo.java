/*
 * Mutable holder for one Wi-Fi setup: SSID, security type, key, band code and on/off state.
 * Setters do no range check, so the codes listed for wifiBand (1 to 3) and wifiState (0 or 1) are
 * kept only by callers. An int field never set reads 0, which for wifiState means on and for
 * wifiBand matches no listed band.
 */
package com.jaltatia.cloudrouter.entity;

public class TPWiFiInfo {

    private String wifiSsid;
    private String wifiSecType;  //WPA-PSK/WPA2-PSK
    private String wifiKey;
    private int wifiBand;      //wifi 频段（1：2.4G， 2：5G， 3：2.4G+5G）
    private int wifiState;  //0:开启，1:关闭

    public int getWifiBand() {
        return wifiBand;
    }

    public String getWifiKey() {
        return wifiKey;
    }

    public String getWifiSecType() {
        return wifiSecType;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public int getWifiState() {
        return wifiState;
    }

    public void setWifiBand(int wifiBand) {
        this.wifiBand = wifiBand;
    }

    public void setWifiKey(String wifiKey) {
        this.wifiKey = wifiKey;
    }

    public void setWifiSecType(String wifiSecType) {
        this.wifiSecType = wifiSecType;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public void setWifiState(int wifiState) {
        this.wifiState = wifiState;
    }
}
