/*
 * Pairs an error code with the LAN entity under key network.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudGetLanInfoRsp {

    public int error_code;
    public CloudGetLanInfoEntity network;
}
