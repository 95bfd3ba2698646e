package com.jaltatia.cloudrouter.entity;

/**
 * Pairs an error code with a nested cloud status of updatable plugins.
 */
public class PassthroughGetCanUpdatePlugins {
    public int error_code;
    public PassthroughGetCanUpdatePluginsCloudStatus cloud_status;
}
