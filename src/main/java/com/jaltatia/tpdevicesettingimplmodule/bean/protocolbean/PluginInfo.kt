package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.c_2
import lc.MethodTrace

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
