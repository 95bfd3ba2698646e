/*
 * Holds the wan section of RouterProtocolBean: port, rate, type and factory MAC address.
 */
package com.jaltatia.cloudrouter.bean;

import java.io.Serializable;

public class RouterProtocolWanBean implements Serializable {
    public int auto;
    public String fac_macaddr;
    public String ifname;
    public String proto;
    public String wan_port;
    public int wan_rate;
    public int wan_type;
}
