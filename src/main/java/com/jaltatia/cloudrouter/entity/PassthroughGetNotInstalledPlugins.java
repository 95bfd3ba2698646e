package com.jaltatia.cloudrouter.entity;

/**
 * Pairs an error code with a nested cloud status of not-installed plugins.
 */
public class PassthroughGetNotInstalledPlugins {
    public int error_code;
    public PassthroughGetNotInstalledPluginsCloudStatus cloud_status;
}
