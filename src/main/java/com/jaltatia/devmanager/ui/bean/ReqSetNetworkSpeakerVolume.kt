/*
 * Request root for volume changes, nesting the wrapper under "audio_config" with Method("do").
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ReqSetNetworkSpeakerVolume(
    @SerializedName("audio_config")
    val audioConfig: ReqSetNetworkSpeakerVolumeWrapper? = null,
): Method("do")
