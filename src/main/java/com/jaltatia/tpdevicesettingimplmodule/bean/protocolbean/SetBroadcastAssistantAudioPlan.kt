/*
 * Request body that sets the broadcast assistant's audio plan, nested by Gson as
 * broadcast_assistant then audio_plan, with method defaulting to "set".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SetBroadcastAssistantAudioPlan(@SerializedName("broadcast_assistant") val broadcastAssistant: BroadcastAssistant?,
                                          val method: String = "set"){

    data class BroadcastAssistant
    constructor(
        @SerializedName("audio_plan")
        val audioPlan: AudioPlan?
    ) {

        // The field plan is written as plan_1, while enable keeps its own name.
        data class AudioPlan(
            val enable: String?,
            @SerializedName("plan_1")
            val plan: String?
        )
    }
}
