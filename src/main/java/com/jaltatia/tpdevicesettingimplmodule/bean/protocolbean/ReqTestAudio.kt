package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Audio test request nested as audio_lib.test_audio, sent with method "do" by default.
 */
data class ReqTestAudio(
    @c_2("audio_lib") val audioLib: AudioLib,
    val method: String = "do"
) {

    data class AudioLib(
        @c_2("test_audio")val testAudio: TestAudio
    )
}
