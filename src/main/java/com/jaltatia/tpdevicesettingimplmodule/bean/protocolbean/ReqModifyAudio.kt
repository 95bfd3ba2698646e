package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Serialised keys come from JsonKeyName, so audioLib is sent as "audio_lib" under a "do" method.
 */
data class ReqModifyAudio(
    @JsonKeyName("audio_lib")
    val audioLib: AudioLib,
    val method: String = "do"
) {
    init {
        MethodTrace.enter(69365)
        MethodTrace.exit(69365)
    }

    data class AudioLib(
        @JsonKeyName("modify_audio")
        val modifyAudio: ModifyAudio
    ) {
        init {
            MethodTrace.enter(69340)
            MethodTrace.exit(69340)
        }
    }
}
