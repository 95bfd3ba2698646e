/*
 * Wraps a CloudWanStatusBean under the wan_status key for parsing.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.bean.CloudWanStatusBean;

public class CloudNetworkWanStatusEntity {

    public CloudWanStatusBean wan_status;
}
