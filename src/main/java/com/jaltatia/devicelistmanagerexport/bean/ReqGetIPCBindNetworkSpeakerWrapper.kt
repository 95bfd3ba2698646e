package com.jaltatia.devicelistmanagerexport.bean

import g6.c_2

/**
 * Wraps the bean under the "spk_ipc_bind" key inside "network_speaker".
 */
data class ReqGetIPCBindNetworkSpeakerWrapper(
    @c_2("spk_ipc_bind")
    val spkIPCBind: ReqGetIPCBindNetworkSpeakerBean? = null
)
