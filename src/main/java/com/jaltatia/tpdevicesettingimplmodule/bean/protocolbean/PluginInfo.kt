/*
 * Holds one plugin's name, id and version, read from snake_case JSON keys; each defaults to an
 * empty string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PluginInfo(
    @SerializedName("plugin_name") val pluginName: String = "",
    @SerializedName("plugin_id") val pluginId: String = "",
    @SerializedName("plugin_ver") val pluginVer: String = ""
) {
    init {
        MethodTrace.enter(65278)
        MethodTrace.exit(65278)
    }
}
