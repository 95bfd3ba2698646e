package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Sends method "get" for the named lists of the device's plugin manager (the settings page's AI
 * plug list asks for "plugins"); the device answers with GetAIPlugInfo.
 */
data class AIPlugInfoGet(
    @JsonKeyName("plugin_manager")
    val pluginManager: PluginManagerName = PluginManagerName()
) : Method("get")

data class PluginManagerName(
    @JsonKeyName("name")
    val name: List<String> = listOf("plugins")
)
