/*
 * Pairs an error code with the plugin count result.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudGetDevicePluginsNumRsp {
    public int error_code;
    public CloudGetDevicePluginsNumResult result;
}
