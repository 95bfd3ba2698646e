package com.jaltatia.cloudrouter.entity;

/**
 * Holds a plugin id and an action string. Both are set by the only constructor, so there is no
 * no-argument constructor.
 */
public class PassthroughGetPluginStatus {
    public String plugin_id;
    public String action;

    public PassthroughGetPluginStatus(String plugin_id, String action) {
        this.plugin_id = plugin_id;
        this.action = action;
    }
}
