/*
 * Holds the dhcp section of RouterProtocolBean: interface, MTU, hostname and DNS settings, with no
 * behavior of its own.
 */
package com.jaltatia.cloudrouter.bean;

import java.io.Serializable;

public class RouterProtocolDhcpBean implements Serializable {
    public int auto;
    public String dns_mode;
    public int enable_broadcast;
    public String hostname;
    public String ifname;
    public int mtu;
    public String pri_dns;
    public String proto;
    public String snd_dns;
    public String wan_type;
}
