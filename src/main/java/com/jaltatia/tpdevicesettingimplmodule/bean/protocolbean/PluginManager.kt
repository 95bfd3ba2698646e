package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each list entry is a map from a key to one plugin's info.
 */
data class PluginManager(
    @c_2("plugins") val plugins: ArrayList<MutableMap<String, PluginInfo>>? = null
)
