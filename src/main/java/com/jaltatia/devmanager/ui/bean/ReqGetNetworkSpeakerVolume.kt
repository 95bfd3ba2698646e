/*
 * Top-level volume request that passes "do" to Method and nests its volume query under
 * "audio_config".
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ReqGetNetworkSpeakerVolume(
    @SerializedName("audio_config")
    val audioConfig: ReqGetNetworkSpeakerVolumeWrapper? = null
) : Method("do")
