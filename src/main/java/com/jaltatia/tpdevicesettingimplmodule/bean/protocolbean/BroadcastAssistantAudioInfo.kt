/*
 * Models a nested JSON object for broadcast assistant audio. Gson maps each snake_case key in
 * @SerializedName onto its camelCase property.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BroadcastAssistantAudioInfo(
    @SerializedName("broadcast_assistant")
    val broadcastAssistant: BroadcastAssistant?
){
    data class BroadcastAssistant(
        @SerializedName("audio_info")
        val audioInfo: AudioInfo?
    ) {
        /**
         * Without defaults, any key missing from the JSON leaves its property null.
         */
        data class AudioInfo(
            @SerializedName("audio_lib_id")
            val audioLibId: String?,
            @SerializedName("audio_name")
            val audioName: String?
        )
    }
}
