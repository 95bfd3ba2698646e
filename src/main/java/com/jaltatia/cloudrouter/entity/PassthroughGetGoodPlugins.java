package com.jaltatia.cloudrouter.entity;

import java.util.List;
import java.util.Map;

/**
 * Carries an error code and a list of maps, each mapping strings to PluginEntity.
 */
public class PassthroughGetGoodPlugins {
    public int error_code;
    public List<Map<String, PluginEntity>> get_good_plugins;
}
