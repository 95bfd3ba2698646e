/*
 * Bundles LAN info, a list of WiFi entries and WAN info. Each is kept in a private field behind a
 * plain getter and setter with no checks, so any value, including null, is stored and returned
 * unchanged.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.List;

public class DynamicInfoEntity {
    private TPLanInfo lanInfo;
    private List<TPWiFiInfo> wifiBasic;
    private TPWanInfo wanInfo;

    public TPLanInfo getLanInfo() {
        return lanInfo;
    }

    public void setLanInfo(TPLanInfo lanInfo) {
        this.lanInfo = lanInfo;
    }

    public TPWanInfo getWanInfo() {
        return wanInfo;
    }

    public void setWanInfo(TPWanInfo wanInfo) {
        this.wanInfo = wanInfo;
    }

    public List<TPWiFiInfo> getWifiBasic() {
        return wifiBasic;
    }

    public void setWifiBasic(List<TPWiFiInfo> wifiBasic) {
        this.wifiBasic = wifiBasic;
    }
}
