package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Every field defaults to an empty string, so a missing key yields "" rather than null.
 */
data class PluginInfo(
    @c_2("plugin_name") val pluginName: String = "",
    @c_2("plugin_id") val pluginId: String = "",
    @c_2("plugin_ver") val pluginVer: String = ""
) {
    init {
        MethodTrace.enter(65278)
        MethodTrace.exit(65278)
    }
}
