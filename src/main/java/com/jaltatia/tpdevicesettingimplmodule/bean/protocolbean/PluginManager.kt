package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.c_2

/**
 * Each list entry is a map from a key to one plugin's info.
 */
data class PluginManager(
    @c_2("plugins") val plugins: ArrayList<MutableMap<String, PluginInfo>>? = null
)
