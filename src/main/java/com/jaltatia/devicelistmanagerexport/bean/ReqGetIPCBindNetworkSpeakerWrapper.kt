/*
 * Middle layer of the request, which places the channel bean under the "spk_ipc_bind" key.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName

data class ReqGetIPCBindNetworkSpeakerWrapper(
    @SerializedName("spk_ipc_bind")
    val spkIPCBind: ReqGetIPCBindNetworkSpeakerBean? = null
)
