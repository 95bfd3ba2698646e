package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Request body for setting the broadcast assistant audio; method defaults to "set", and the nested
 * objects serialize under the snake_case names given by JsonKeyName.
 */
data class SetBroadcastAssistantAudioInfo (@JsonKeyName("broadcast_assistant") val broadcastAssistant: BroadcastAssistant?,
                                           val method: String = "set") {

    data class BroadcastAssistant
    constructor(
        @JsonKeyName("audio_info")
        val audioInfo: AudioInfo?
    ) {

        data class AudioInfo(
            @JsonKeyName("audio_lib_id")
            val audioLibId: String?,
            @JsonKeyName("audio_name")
            val audioName: String?
        )
    }
}
