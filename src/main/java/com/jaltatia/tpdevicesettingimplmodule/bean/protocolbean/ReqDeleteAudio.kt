package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Serialized under audio_lib with method "do"; delete_audio holds the target.
 */
data class ReqDeleteAudio(
    @JsonKeyName("audio_lib")
    val audioLib: AudioLib,
    val method: String = "do"
) {

    data class AudioLib(
        @JsonKeyName("delete_audio")
        val deleteAudio: DeleteAudio
    )
}
