/*
 * A generic response holding only an error code and a message.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudDefaultRsp {

    public int error_code;
    public String msg;

}
