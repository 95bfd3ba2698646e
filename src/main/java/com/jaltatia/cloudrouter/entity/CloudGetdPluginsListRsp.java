/*
 * Pairs an error code with a plugin list result.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudGetdPluginsListRsp {
    public int error_code;
    public CloudGetPluginsListResult result;
}
