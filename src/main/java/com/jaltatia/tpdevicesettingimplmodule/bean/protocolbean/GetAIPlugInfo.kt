package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Plugin manager is required, so every caller must supply plugin_manager.
 */
data class GetAIPlugInfo(
    @JsonKeyName("plugin_manager")
    val pluginManager: PluginManager
)
