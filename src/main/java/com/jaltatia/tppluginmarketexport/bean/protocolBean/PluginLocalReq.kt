package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.google.gson.annotations.SerializedName

/**
 * Request body whose field names are mapped by SerializedName, so the Kotlin names can differ from
 * the wire names.
 */
data class PluginLocalReq(
    val method: String,
    @SerializedName("plugin_config") val pluginConfig: PluginConfig
)
