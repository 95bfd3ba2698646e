/*
 * Plain holder for a device's network type, SSID, RSSI and downstream RSSI, fixed at construction
 * and exposed through getters.
 */
package com.jaltatia.tplibcomm.bean;

public class DeviceWifiConnectionInfo {

    int mNetworkType;

    int mRssi;

    int mDownstreamRssi;

    String mSsid;

    /**
     * ssid is the second argument, between networkType and rssi, unlike the field order.
     */
    public DeviceWifiConnectionInfo(int networkType, String ssid, int rssi, int downstreamRssi) {
        this.mNetworkType = networkType;
        this.mRssi = rssi;
        this.mSsid = ssid;
        this.mDownstreamRssi = downstreamRssi;
    }

    public int getNetworkType() {
        return this.mNetworkType;
    }

    public int getRssi() {
        return this.mRssi;
    }

    public String getSsid() {
        return this.mSsid;
    }

    public int getDownstreamRssi() {
        return this.mDownstreamRssi;
    }
}
