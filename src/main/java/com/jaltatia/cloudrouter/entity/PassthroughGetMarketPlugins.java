package com.jaltatia.cloudrouter.entity;

import java.util.List;
import java.util.Map;

/**
 * Carries an error code and a list of maps, each mapping strings to PluginEntity.
 */
public class PassthroughGetMarketPlugins {
    public int error_code;
    public List<Map<String, PluginEntity>> market_plugin;
}
