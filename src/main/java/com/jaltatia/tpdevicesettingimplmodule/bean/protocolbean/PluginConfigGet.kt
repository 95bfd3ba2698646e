package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PluginConfigGet(
    @SerializedName("plugin_model")
    val pluginModel: String,

    @SerializedName("plugin_config")
    val pluginConfig: PluginConfigGetBean = PluginConfigGetBean()
) : Method("do")
{
    /**
     * Pairs with MethodTrace.exit(65059) below using the same number; keep both, in this order.
     */
    init {
        MethodTrace.enter(65059)
    }

    init {
        MethodTrace.exit(65059)
    }
}
