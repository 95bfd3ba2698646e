/*
 * Holds a result code and a wait in seconds, both ints.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterWirelessHostSetRsp {
    public int error_code; //0表示成功，非0表示失败
    public int wait_time; //等待秒数

}
