package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Request body whose field names are mapped by JsonKeyName, so the Kotlin names can differ from
 * the wire names.
 */
data class PluginLocalReq(
    val method: String,
    @JsonKeyName("plugin_config") val pluginConfig: PluginConfig
)
