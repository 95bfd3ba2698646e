/*
 * Wraps the "plugins" list, whose entries map string keys to PluginInfo; the list defaults to
 * null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PluginManager(
    @SerializedName("plugins") val plugins: ArrayList<MutableMap<String, PluginInfo>>? = null
)
