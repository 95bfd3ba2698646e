package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request body that sets the broadcast assistant volume. The volume is sent as a string, not a
 * number.
 */
data class SetBroadcastAssistantVolume(
    @c_2("broadcast_assistant")
    val broadcastAssistant: BroadcastAssistant?,
    val method: String = "set"
) {
    data class BroadcastAssistant(
        @c_2("audio_volume")
        val audioVolume: AudioVolume?
    ) {
        data class AudioVolume(
            val volume: String?
        )
    }
}
