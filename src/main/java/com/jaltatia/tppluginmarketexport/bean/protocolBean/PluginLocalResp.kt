package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Reply that returns the plugin configuration together with its error code.
 */
data class PluginLocalResp(
    @JsonKeyName("error_code") val errorCode: Int,
    @JsonKeyName("plugin_config") val pluginConfig: PluginConfig
)
