/*
 * Builds a play-audio request nested as audio_lib, then play_audio, with method defaulting to
 * "do".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqPlayAudio(@SerializedName("audio_lib") val audioLib: AudioLib,
                        val method: String = "do") {
    init {
        MethodTrace.enter(69980)
        MethodTrace.exit(69980)
    }

    /**
     * Inner layer that places the play_audio payload one level below audio_lib in the JSON.
     */
    data class AudioLib(@SerializedName("play_audio") val playAudio: PlayAudio) {
        init {
            MethodTrace.enter(69953)
            MethodTrace.exit(69953)
        }
    }
}
