/*
 * Holds connection and plugin download state read through Gson, with each snake_case key mapped to
 * an Int field.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to 0, so a missing key reads the same as an explicit 0.
 */
data class DownloadInfo(
    @field:SerializedName("connect_status")
    val connectStatus: Int = 0,
    @field:SerializedName("reconnect_time")
    val reconnectTime: Int = 0,
    @field:SerializedName("disconnect_reason")
    val disconnectReason: Int = 0,
    @field:SerializedName("plugin_download_progress")
    val pluginDownloadProgress: Int = 0,
    @field:SerializedName("plugin_download_status")
    val pluginDownloadStatus: Int = 0,
    @field:SerializedName("plugin_verify_status")
    val pluginVerifyStatus: Int = 0
)
