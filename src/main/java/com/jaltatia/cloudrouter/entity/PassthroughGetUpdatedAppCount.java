package com.jaltatia.cloudrouter.entity;

/**
 * Wraps an error code and a PluginConfigEntity whose plugin field carries the counts.
 */
public class PassthroughGetUpdatedAppCount {
    public int error_code;
    public PluginConfigEntity plugin_config;
}
