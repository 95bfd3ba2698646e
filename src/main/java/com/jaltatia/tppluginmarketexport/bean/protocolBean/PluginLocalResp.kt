/*
 * Response carrying an error code and a plugin config, with snake_case wire names mapped by
 * SerializedName.
 */
package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.google.gson.annotations.SerializedName

data class PluginLocalResp(
    @SerializedName("error_code") val errorCode: Int,
    @SerializedName("plugin_config") val pluginConfig: PluginConfig
)
