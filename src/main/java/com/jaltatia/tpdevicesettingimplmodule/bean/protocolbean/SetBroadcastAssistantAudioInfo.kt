package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Request body for setting the broadcast assistant audio; method defaults to "set", and the nested
 * objects serialize under the snake_case names given by SerializedName.
 */
data class SetBroadcastAssistantAudioInfo (@SerializedName("broadcast_assistant") val broadcastAssistant: BroadcastAssistant?,
                                           val method: String = "set") {

    data class BroadcastAssistant
    constructor(
        @SerializedName("audio_info")
        val audioInfo: AudioInfo?
    ) {

        data class AudioInfo(
            @SerializedName("audio_lib_id")
            val audioLibId: String?,
            @SerializedName("audio_name")
            val audioName: String?
        )
    }
}
