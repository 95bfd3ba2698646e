/*
 * Request body that sets the broadcast assistant's audio loop interval, nested as
 * broadcast_assistant then audio_loop; method defaults to "set".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SetBroadcastAssistantAudioLoop (
    @SerializedName("broadcast_assistant") val broadcastAssistant: BroadcastAssistant?,
    val method: String = "set") {

    data class BroadcastAssistant constructor(
        @SerializedName("audio_loop") val audioLoop: AudioLoop?
    ) {
        data class AudioLoop(val interval: String?)
    }
}
