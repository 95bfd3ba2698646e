package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Left null by default, so getSwitch is only present when a caller sets it.
 */
data class PluginConfigGetBean(
    @c_2("get_switch")
    val getSwitch: String? = null
)
