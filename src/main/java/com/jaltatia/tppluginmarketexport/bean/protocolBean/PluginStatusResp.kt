/*
 * Progress status response whose string progress transTo parses into an int for a
 * PluginStatusBean.
 */
package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tppluginmarketexport.bean.PluginStatusBean
import com.google.gson.annotations.SerializedName

data class PluginStatusResp(
    @SerializedName("error_code") val errorCode: Int,
    val progress: String?,
    @SerializedName("plugin_id") val pluginId: String?
) {

    fun transTo(): PluginStatusBean {
        // Error code and plugin id pass through unchanged; a null progress becomes 0.
        return PluginStatusBean(errorCode, progress?.toIntSafe() ?: 0, pluginId)
    }
}
