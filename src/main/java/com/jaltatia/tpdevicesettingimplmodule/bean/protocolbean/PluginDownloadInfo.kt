package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Defaults to null, so plugin_download_info absent from the reply leaves this empty.
 */
data class PluginDownloadInfo(
    @c_2("plugin_download_info") val pluginDownloadInfo: DownloadInfo? = null,
)
