package com.jaltatia.cloudrouter.entity;

/**
 * Nests a PluginCountEntity under the single field plugin.
 */
public class PluginConfigEntity {
    public PluginCountEntity plugin;
}
