/*
 * Pairs an error code with a light status string.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudHyFiLightRsp {
    public int error_code;
    public String status;
}
