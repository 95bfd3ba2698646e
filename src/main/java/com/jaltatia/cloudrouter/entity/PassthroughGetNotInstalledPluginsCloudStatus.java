package com.jaltatia.cloudrouter.entity;

/**
 * Wraps get_not_installed_plugins in the shared PassthroughGetRouterRequest shape.
 */
public class PassthroughGetNotInstalledPluginsCloudStatus {
    public PassthroughGetRouterRequest get_not_installed_plugins;
}
