package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Reads the "cloud_status" object as download info; it is null if absent.
 */
data class GetPluginDownloadInfo(
    @c_2("cloud_status")
    val cloudStatus: PluginDownloadInfo? = null
)
