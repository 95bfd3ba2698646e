/*
 * Gson model for broadcast_assistant.audio_volume. Volume stays the raw string, so callers must
 * parse it and handle null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BroadcastAssistantVolume(
    @SerializedName("broadcast_assistant") val broadcastAssistant: BroadcastAssistant?
) {
    data class BroadcastAssistant(
        @SerializedName("audio_volume") val audioVolume: AudioVolume?
    ) {
        data class AudioVolume(
            val volume: String?
        )
    }
}
