/*
 * Plugin count profile whose fields arrive as strings; transTo parses them into the integer counts
 * of a PluginNumBean.
 */
package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tppluginmarketexport.bean.PluginNumBean
import com.google.gson.annotations.SerializedName

data class PluginProfile(
    @SerializedName("pre_installed") val preInstalled: String?,
    @SerializedName("manual_installed") val manualInstalled: String?,
    @SerializedName("not_installed") val notInstall: String?,
    @SerializedName("can_update") val canUpdate: String?
) {
    /**
     * Preinstalled and manually installed are merged into one count, so "3" and "2" give 5; a null
     * field counts as 0.
     */
    fun transTo(): PluginNumBean {
        return PluginNumBean(
            (preInstalled?.toIntSafe() ?: 0) + (manualInstalled?.toIntSafe() ?: 0),
            notInstall?.toIntSafe() ?: 0,
            canUpdate?.toIntSafe() ?: 0
        )
    }
}
