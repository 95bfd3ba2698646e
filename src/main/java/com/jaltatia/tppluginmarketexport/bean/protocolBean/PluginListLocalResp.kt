/*
 * Gson shape of the local plugin list reply: an error code and a list of maps from strings to
 * PluginInfo.
 */
package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.google.gson.annotations.SerializedName

data class PluginListLocalResp(
    @SerializedName("error_code") val errorCode: Int,
    @SerializedName("market_plugin") val marketPlugin: List<Map<String, PluginInfo>>?
)
