/*
 * Pairs an error code with the Hyfi entity for an action.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudHyfiActionRsp {
    public int error_code;
    public CloudHyfiEntity hyfi;
}
