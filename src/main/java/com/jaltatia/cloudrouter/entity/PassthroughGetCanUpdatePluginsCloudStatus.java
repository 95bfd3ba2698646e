package com.jaltatia.cloudrouter.entity;

/**
 * Wraps get_can_update_plugins in the shared PassthroughGetRouterRequest shape.
 */
public class PassthroughGetCanUpdatePluginsCloudStatus {
    public PassthroughGetRouterRequest get_can_update_plugins;
}
