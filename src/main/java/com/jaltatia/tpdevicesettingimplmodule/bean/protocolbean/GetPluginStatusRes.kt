/*
 * Reads the same "cloud_status" key as GetPluginDownloadInfo, but parses it as a
 * GetCloudStatusRes.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetPluginStatusRes(
    @SerializedName("cloud_status")
    val cloudStatus: GetCloudStatusRes? = null
)
