/*
 * Mutable holder for a LAN IP and MAC address as strings, with plain accessors and no validation.
 */
package com.jaltatia.cloudrouter.entity;

public class TPLanInfo {
    private String lanIp;
    private String lanMac;

    public String getLanIp() {
        return lanIp;
    }

    public String getLanMac() {
        return lanMac;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public void setLanMac(String lanMac) {
        this.lanMac = lanMac;
    }
}
