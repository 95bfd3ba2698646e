/*
 * Mutable holder for six WAN string fields: type, IP, wanMash, gateway and two DNS entries. Each
 * getter returns its field as stored and each setter overwrites it. Nothing is parsed, trimmed or
 * checked, so null or malformed values pass through unchanged, and fields never set stay null.
 */
package com.jaltatia.cloudrouter.entity;

public class TPWanInfo {

    private String wanType; //WAN类型
    private String wanIp;
    private String wanMash;
    private String wanGateway;
    private String dns1;
    private String dns2;

    public String getDns1() {
        return dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public String getWanGateway() {
        return wanGateway;
    }

    public String getWanIp() {
        return wanIp;
    }

    public String getWanMash() {
        return wanMash;
    }

    public String getWanType() {
        return wanType;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public void setWanGateway(String wanGateway) {
        this.wanGateway = wanGateway;
    }

    public void setWanIp(String wanIp) {
        this.wanIp = wanIp;
    }

    public void setWanMash(String wanMash) {
        this.wanMash = wanMash;
    }

    public void setWanType(String wanType) {
        this.wanType = wanType;
    }
}
