/*
 * Holds LAN interface settings: IP mode, address, MAC and netmask, all as strings.
 */
package com.jaltatia.cloudrouter.bean;

public class LanInfoBean {
    public String ip_mode;
    public String ipaddr;
    public String macaddr;
    public String netmask;
}
