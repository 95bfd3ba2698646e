/*
 * Groups the WAN protocol sections dhcp, pppoe, static and wan for Gson mapping.
 */
package com.jaltatia.cloudrouter.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouterProtocolBean implements Serializable {
    public RouterProtocolDhcpBean dhcp;
    public RouterProtocolPppoeBean pppoe;
    /**
     * Maps the JSON key "static", a Java keyword, onto static_ip.
     */
    @SerializedName("static")
    @Expose
    public RouterProtocolStaticBean static_ip;
    public RouterProtocolWanBean wan;
}
