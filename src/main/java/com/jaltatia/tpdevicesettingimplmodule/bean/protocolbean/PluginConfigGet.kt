package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace as a_2

data class PluginConfigGet(
    @c_2("plugin_model")
    val pluginModel: String,

    @c_2("plugin_config")
    val pluginConfig: PluginConfigGetBean = PluginConfigGetBean()
) : Method("do")
{
    /**
     * Pairs with a_2.y(65059) below using the same number; keep both, in this order.
     */
    init {
        a_2.v(65059)
    }

    init {
        a_2.y(65059)
    }
}
