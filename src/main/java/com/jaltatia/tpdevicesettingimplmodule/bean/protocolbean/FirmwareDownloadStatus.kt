/*
 * Outer layer of the parsed reply, nesting cloud_status, then client_info, then the detail fields.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class FirmwareDownloadStatus(
    @SerializedName("cloud_status")
    val cloudStatus: FirmwareDownloadClientInfo? = null
)
