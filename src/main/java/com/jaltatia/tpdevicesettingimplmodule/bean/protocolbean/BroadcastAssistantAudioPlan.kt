/*
 * Gson model for the nested broadcast_assistant.audio_plan object, where each level may be null.
 * iEnable turns the string enable flag into a number for callers.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class BroadcastAssistantAudioPlan(
    @SerializedName("broadcast_assistant") val broadcastAssistant: BroadcastAssistant?
) {
    data class BroadcastAssistant(
        @SerializedName("audio_plan") val audioPlan: AudioPlan?
    ) {
        data class AudioPlan(
            val enable: String?,
            @SerializedName("plan_1") val plan: String?
        ) {
            val iEnable: Int
                get() {
                    MethodTrace.enter(36484)
                    // Only the exact lowercase "on" gives 1. Null, "off", "ON" or any other text
                    // gives 0.
                    val result = if("on" == enable) 1 else 0
                    MethodTrace.exit(36484)
                    return result
                }
        }
    }
}
