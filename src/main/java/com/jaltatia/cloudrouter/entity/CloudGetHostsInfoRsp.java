/*
 * Groups the hosts list, interface data and an error code in one response.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudGetHostsInfoRsp {

    //所有主机信息
    public RouterHostsInfoEntity hosts_info;
    //接口的mac地址
    public RouterIfaceMac network;

    public int error_code;

}
