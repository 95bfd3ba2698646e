/*
 * Groups an error code, WAN status and protocol settings in one response.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.bean.RouterProtocolBean;

public class CloudGetWanProtocolStatusRsp {

    public int error_code;
    public CloudNetworkWanStatusEntity network;
    public RouterProtocolBean protocol;
}
