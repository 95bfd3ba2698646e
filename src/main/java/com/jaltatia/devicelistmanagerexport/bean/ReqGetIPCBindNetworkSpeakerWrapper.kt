package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps the bean under the "spk_ipc_bind" key inside "network_speaker".
 */
data class ReqGetIPCBindNetworkSpeakerWrapper(
    @c_2("spk_ipc_bind")
    val spkIPCBind: ReqGetIPCBindNetworkSpeakerBean? = null
)
