package com.jaltatia.cloudrouter.entity;

/**
 * Pairs an error code with a nested cloud status for the get_plugins request.
 */
public class PassthroughGetGoodOrExcellentPlugins {
    public int error_code;
    public PassthroughGetGoodOrExcellentPluginsCloudStatus cloud_status;
}
