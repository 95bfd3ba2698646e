/*
 * Carries a plugin's release log, name, id and version from snake_case JSON keys, so it has
 * PluginInfo's fields plus the log; each field defaults to an empty string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PluginUpdateInfo(
    @SerializedName("release_log") val releaseLog: String = "",
    @SerializedName("plugin_name") val pluginName: String = "",
    @SerializedName("plugin_id") val pluginId: String = "",
    @SerializedName("plugin_ver") val pluginVer: String = ""
) {
    init {
        MethodTrace.enter(65391)
        MethodTrace.exit(65391)
    }
}
