/*
 * Pairs a WirelessBean payload with an integer result code.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.bean.WirelessBean;

public class RouterWirelessHostRsp {
    public WirelessBean wireless;
    public int error_code; //0表示成功，非0表示失败
}
