/*
 * Describes one host: name, MAC, IP, type, blocked flag, SSID, speeds and limits, and two boolean
 * flags.
 */
package com.jaltatia.cloudrouter.entity;

public class HostInfoDetailsEntity {
    public String hostname;
    public String mac;
    public String ip;
    public int type;
    public int blocked;
    public String ssid;
    public int up_speed;
    public int down_speed;
    public int up_limit;
    public int down_limit;
    public boolean is_cur_host;
    public boolean cfg_valid;

}
