/*
 * Gson-mapped body holding a non-null PluginManager under the "plugin_manager" key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetAIPlugInfo(
    @SerializedName("plugin_manager")
    val pluginManager: PluginManager
)
