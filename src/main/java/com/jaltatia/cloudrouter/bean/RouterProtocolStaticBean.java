/*
 * Holds the static section of RouterProtocolBean; addresses, netmask and DNS servers are kept as
 * ints, not dotted strings.
 */
package com.jaltatia.cloudrouter.bean;

import java.io.Serializable;

public class RouterProtocolStaticBean implements Serializable {
    public int auto;
    public int gateway;
    public String ifname;
    public int ipaddr;
    public int mtu;
    public int netmask;
    public int pri_dns;
    public String proto;
    public int snd_dns;
    public String wan_type;
}
