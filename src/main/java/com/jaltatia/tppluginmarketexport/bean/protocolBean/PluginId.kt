/*
 * Names a plugin by its plugin_id key, with an optional action string.
 */
package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.google.gson.annotations.SerializedName

data class PluginId(
        @SerializedName("plugin_id") val pluginId: String,
        val action: String? = null
)
