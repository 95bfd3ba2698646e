/*
 * Maps the "cloud_status" JSON key to a nullable, nested PluginDownloadInfo object.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetPluginDownloadInfo(
    @SerializedName("cloud_status")
    val cloudStatus: PluginDownloadInfo? = null
)
