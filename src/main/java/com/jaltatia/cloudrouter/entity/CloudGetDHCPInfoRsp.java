/*
 * Pairs an error code with the DHCP entity under key dhcpd.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudGetDHCPInfoRsp {

    public int error_code;
    public CloudGetDHCPInfoEntity dhcpd;
}
