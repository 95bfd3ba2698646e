/*
 * Groups an error code, WAN status, wireless settings and protocol settings in one response so
 * they can be parsed together.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.bean.RouterProtocolBean;
import com.jaltatia.cloudrouter.bean.WirelessBean;

public class CloudGetWanAndWDSStatusRsp {

    public int error_code;
    public CloudNetworkWanStatusEntity network;
    public WirelessBean wireless;
    public RouterProtocolBean protocol;
}
