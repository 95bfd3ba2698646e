/*
 * Reply wrapper for audio_config; unlike the request beans, it has no default and extends no
 * Method.
 */
package com.jaltatia.devicedetailimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevGetSpeakerAudioConfigDevResp(
    @SerializedName("audio_config")
    val audioConfig: AudioConfig
) {
    init {
        MethodTrace.enter(20717)
        MethodTrace.exit(20717)
    }
}
