/*
 * Request for the cloud_status section that lists client_info by default and passes "get" to
 * Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class FirmwareDownloadStatusGet(
    @SerializedName("cloud_status")
    val cloudStatus: CommonGetBean = CommonGetBean(mutableListOf("client_info"))
) : Method("get")
