/*
 * Response payload whose "spks_ipc_bind" key maps to a nullable list of strings.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName

data class RespGetIPCBindNetworkSpeakerBean(
    @SerializedName("spks_ipc_bind")
    val spkIPCBind: List<String>? = null
)
