package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Serialised keys come from SerializedName, so audioLib is sent as "audio_lib" under a "do" method.
 */
data class ReqModifyAudio(
    @SerializedName("audio_lib")
    val audioLib: AudioLib,
    val method: String = "do"
) {
    init {
        MethodTrace.enter(69365)
        MethodTrace.exit(69365)
    }

    data class AudioLib(
        @SerializedName("modify_audio")
        val modifyAudio: ModifyAudio
    ) {
        init {
            MethodTrace.enter(69340)
            MethodTrace.exit(69340)
        }
    }
}
