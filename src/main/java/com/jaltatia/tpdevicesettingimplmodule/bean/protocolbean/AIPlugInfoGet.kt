package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Sends method "get" for the named lists of the device's plugin manager (the settings page's AI
 * plug list asks for "plugins"); the device answers with GetAIPlugInfo.
 */
data class AIPlugInfoGet(
    @SerializedName("plugin_manager")
    val pluginManager: PluginManagerName = PluginManagerName()
) : Method("get")

data class PluginManagerName(
    @SerializedName("name")
    val name: List<String> = listOf("plugins")
)
