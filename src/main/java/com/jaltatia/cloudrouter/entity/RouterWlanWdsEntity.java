package com.jaltatia.cloudrouter.entity;

public class RouterWlanWdsEntity {
    public String ssid; //无线信号名
    /**
     * These band values differ from TPWiFiInfo, which uses 1 for 2.4G and 2 for 5G.
     */
    public int address_form; //频段标识，2.4G为0，5G为1
    public int encryption; //加密类型, 0-关闭, 1-WEP, 2-WAP
    public String bssid; //AP的BSSID
    public String key; //密码
    public int enable; //WDS开关, 1-打开, 0-关闭
}
