package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Null ipcChn keeps the field out only if the serializer skips nulls.
 */
data class ReqGetIPCBindNetworkSpeakerBean(
    @c_2("ipc_chn")
    val ipcChn: String? = null
)
