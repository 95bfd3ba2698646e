/*
 * Gson request body with method "set" that sets the broadcast assistant volume, nested as
 * broadcast_assistant.audio_volume.volume.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SetBroadcastAssistantVolume(
    @SerializedName("broadcast_assistant")
    val broadcastAssistant: BroadcastAssistant?,
    val method: String = "set"
) {
    data class BroadcastAssistant(
        @SerializedName("audio_volume")
        val audioVolume: AudioVolume?
    ) {
        data class AudioVolume(
            val volume: String?
        )
    }
}
