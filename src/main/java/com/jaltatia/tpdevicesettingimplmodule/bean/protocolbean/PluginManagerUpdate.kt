/*
 * Wraps the "get_plugins_update_info" list, whose entries map string keys to PluginUpdateInfo; the
 * list defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PluginManagerUpdate(
    @SerializedName("get_plugins_update_info") val getPluginsUpdateInfo: ArrayList<MutableMap<String, PluginUpdateInfo>>? = null
)
