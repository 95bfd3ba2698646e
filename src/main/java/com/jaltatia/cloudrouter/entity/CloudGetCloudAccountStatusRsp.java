/*
 * Pairs an error code with the cloud account status result.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudGetCloudAccountStatusRsp {

    public int error_code;
    public CloudGetCloudAccountStatusEntity result;
}
