/*
 * Pairs an error code with an update time result.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudUpdateTimeRsp {

    public int error_code;
    public CloudUpdateTimeEntity result;
}
