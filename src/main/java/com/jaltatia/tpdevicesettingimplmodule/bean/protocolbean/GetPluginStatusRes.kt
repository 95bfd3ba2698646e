package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Uses the same "cloud_status" key as GetPluginDownloadInfo but a status type.
 */
data class GetPluginStatusRes(
    @c_2("cloud_status")
    val cloudStatus: GetCloudStatusRes? = null
)
