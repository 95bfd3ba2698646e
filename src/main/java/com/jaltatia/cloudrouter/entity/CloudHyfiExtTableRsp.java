/*
 * Pairs an error code with the Hyfi entity for the table.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudHyfiExtTableRsp {

    public int error_code;
    public CloudHyfiEntity hyfi;
}
