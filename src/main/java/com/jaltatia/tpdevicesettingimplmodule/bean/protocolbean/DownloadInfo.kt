package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field defaults to 0, so a missing key reads the same as a reported 0.
 */
data class DownloadInfo(
    @field:JsonKeyName("connect_status")
    val connectStatus: Int = 0,
    @field:JsonKeyName("reconnect_time")
    val reconnectTime: Int = 0,
    @field:JsonKeyName("disconnect_reason")
    val disconnectReason: Int = 0,
    @field:JsonKeyName("plugin_download_progress")
    val pluginDownloadProgress: Int = 0,
    @field:JsonKeyName("plugin_download_status")
    val pluginDownloadStatus: Int = 0,
    @field:JsonKeyName("plugin_verify_status")
    val pluginVerifyStatus: Int = 0
)
