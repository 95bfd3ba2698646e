/*
 * Request config holding an optional get_switch string that defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PluginConfigGetBean(
    @SerializedName("get_switch")
    val getSwitch: String? = null
)
