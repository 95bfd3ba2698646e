/*
 * Gson request body with method "set" that wraps a BroadcastAssistantEnable value under the keys
 * broadcast_assistant and then broadcast_assistant_info.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SetBroadcastAssistantEnable(
    @SerializedName("broadcast_assistant")
    val broadcastAssistant: BroadcastAssistant?,
    val method: String = "set"
) {
    /**
     * Exists only to add the broadcast_assistant_info nesting level.
     */
    data class BroadcastAssistant(
        @SerializedName("broadcast_assistant_info")
        val broadcastAssistantInfo: BroadcastAssistantEnable?
    )
}
