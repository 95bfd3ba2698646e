/*
 * Request body that nests TestAudio under the audio_lib and test_audio keys, with method
 * defaulting to "do".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqTestAudio(
    @SerializedName("audio_lib") val audioLib: AudioLib,
    val method: String = "do"
) {

    data class AudioLib(
        @SerializedName("test_audio")val testAudio: TestAudio
    )
}
