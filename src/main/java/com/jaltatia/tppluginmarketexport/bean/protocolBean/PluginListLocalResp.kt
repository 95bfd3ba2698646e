package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each list element is a map whose values are PluginInfo entries.
 */
data class PluginListLocalResp(
    @c_2("error_code") val errorCode: Int,
    @c_2("market_plugin") val marketPlugin: List<Map<String, PluginInfo>>?
)
