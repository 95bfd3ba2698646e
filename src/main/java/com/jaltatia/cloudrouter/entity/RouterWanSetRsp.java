/*
 * Holds one integer result code and no other data.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterWanSetRsp {
    public int error_code; //0表示成功，非0表示失败
}
