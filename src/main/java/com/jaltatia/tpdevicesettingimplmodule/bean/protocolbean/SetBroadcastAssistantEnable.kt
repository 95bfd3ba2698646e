package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request body that sets the broadcast assistant enable state. The method defaults to "set".
 */
data class SetBroadcastAssistantEnable(
    @c_2("broadcast_assistant")
    val broadcastAssistant: BroadcastAssistant?,
    val method: String = "set"
) {
    data class BroadcastAssistant(
        @c_2("broadcast_assistant_info")
        val broadcastAssistantInfo: BroadcastAssistantEnable?
    )
}
