/*
 * Innermost layer of the cloud_status and client_info reply, holding connection and firmware
 * download state as raw integer codes.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable Int that defaults to null, so a key the device omits reads as null
 * rather than zero.
 */
data class FirmwareDownloadStatusDetail(
    @SerializedName("connect_status")
    val connectStatus: Int? = null,

    @SerializedName("reconnect_time")
    val reconnectTime: Int? = null,

    @SerializedName("disconnect_reason")
    val disconnectReason: Int? = null,

    @SerializedName("fw_download_progress")
    val downloadProgress: Int? = null,

    @SerializedName("fw_download_status")
    val downloadStatus: Int? = null,

    @SerializedName("fw_verify_status")
    val verifyStatus: Int? = null
)
