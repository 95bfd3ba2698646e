package com.jaltatia.cloudrouter.entity;

/**
 * Wraps get_plugins in the shared PassthroughGetRouterRequest shape.
 */
public class PassthroughGetGoodOrExcellentPluginsCloudStatus {
    public PassthroughGetRouterRequest get_plugins;
}
