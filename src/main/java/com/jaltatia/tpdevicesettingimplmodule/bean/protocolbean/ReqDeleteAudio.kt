/*
 * Gson request body with method "do" that nests a DeleteAudio payload under
 * audio_lib.delete_audio.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqDeleteAudio(
    @SerializedName("audio_lib")
    val audioLib: AudioLib,
    val method: String = "do"
) {

    data class AudioLib(
        @SerializedName("delete_audio")
        val deleteAudio: DeleteAudio
    )
}
