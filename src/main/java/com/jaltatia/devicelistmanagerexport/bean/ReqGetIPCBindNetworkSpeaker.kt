package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The request nests a wrapper holding a bean that carries the IPC channel.
 */
data class ReqGetIPCBindNetworkSpeaker(
    @c_2("network_speaker")
    val speaker: ReqGetIPCBindNetworkSpeakerWrapper? = null
) : Method("do")
