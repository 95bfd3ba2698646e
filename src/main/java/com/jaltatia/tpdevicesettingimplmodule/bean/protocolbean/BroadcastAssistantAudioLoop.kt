/*
 * Mirrors JSON whose broadcast_assistant.audio_loop path holds a single interval, kept as a
 * string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BroadcastAssistantAudioLoop(
    @SerializedName("broadcast_assistant")
    val broadcastAssistant: BroadcastAssistant?
) {
    data class BroadcastAssistant(
        @SerializedName("audio_loop")
        val audioLoop: AudioLoop?
    ) {
        data class AudioLoop(
            val interval: String?
        )
    }
}
