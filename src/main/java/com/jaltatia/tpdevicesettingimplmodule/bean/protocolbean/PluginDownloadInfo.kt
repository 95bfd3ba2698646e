/*
 * Wraps one nullable DownloadInfo under the plugin_download_info key, defaulting to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PluginDownloadInfo(
    @SerializedName("plugin_download_info") val pluginDownloadInfo: DownloadInfo? = null,
)
