package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Same fields as PluginInfo plus the release log; absent keys become empty strings.
 */
data class PluginUpdateInfo(
    @c_2("release_log") val releaseLog: String = "",
    @c_2("plugin_name") val pluginName: String = "",
    @c_2("plugin_id") val pluginId: String = "",
    @c_2("plugin_ver") val pluginVer: String = ""
) {
    init {
        MethodTrace.enter(65391)
        MethodTrace.exit(65391)
    }
}
