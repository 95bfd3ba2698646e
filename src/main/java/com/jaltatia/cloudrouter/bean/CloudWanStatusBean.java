/*
 * Holds WAN status values, including addresses and DNS servers, all as ints, with no behavior of
 * its own.
 */
package com.jaltatia.cloudrouter.bean;

public class CloudWanStatusBean {
    public int error_code;
    public int gateway;
    public int ipaddr;
    public int link_status;
    public int netmask;
    public int phy_status;
    public int pri_dns;
    public int proto;
    public int snd_dns;
    public int up_time;
}
