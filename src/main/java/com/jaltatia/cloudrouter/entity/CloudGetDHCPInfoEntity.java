/*
 * Wraps a DHCPBean under the udhcpd key for parsing.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.bean.DHCPBean;

public class CloudGetDHCPInfoEntity {

    public DHCPBean udhcpd;//dhcp server configuration
}
