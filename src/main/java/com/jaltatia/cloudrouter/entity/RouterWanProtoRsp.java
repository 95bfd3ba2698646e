/*
 * Carries one RouterNetworkEntity in its network field, nothing else.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterWanProtoRsp {
    public RouterNetworkEntity network;
}
