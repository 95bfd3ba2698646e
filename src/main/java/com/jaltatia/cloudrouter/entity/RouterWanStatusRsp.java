/*
 * Pairs a RouterNetworkEntity with an integer error code.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterWanStatusRsp {
    public RouterNetworkEntity network;
    public int error_code; //错误码
}
