package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Greeter audio request. Keys of the map are channel identifiers. Null fields keep their defaults,
 * so one channel can change only the enter or leave audio.
 */
data class SetGreeterAudio(
    @c_2("greeter")
    val greeterAudio: Map<String, ChnGreeterAudio>?,
    val method: String = "set"
) {
    data class ChnGreeterAudio(
        @c_2("enter_audio_id")
        val enterAudioId: String? = null,
        @c_2("leave_audio_id")
        val leaveAudioId: String? = null,
        @c_2("enter_audio_lib_id")
        val enterAudioLibId: String? = null,
        @c_2("leave_audio_lib_id")
        val leaveAudioLibId: String? = null
    )
}
