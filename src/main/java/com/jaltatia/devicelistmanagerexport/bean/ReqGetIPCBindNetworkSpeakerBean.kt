/*
 * Innermost request payload, carrying the IPC channel string that Gson names "ipc_chn".
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName

data class ReqGetIPCBindNetworkSpeakerBean(
    @SerializedName("ipc_chn")
    val ipcChn: String? = null
)
