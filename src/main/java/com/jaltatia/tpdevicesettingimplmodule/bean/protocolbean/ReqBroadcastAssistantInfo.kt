/*
 * Request body with a nullable BroadcastAssistant under "broadcast_assistant" and method
 * defaulting to "get"; the nested class holds only a nullable name.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class ReqBroadcastAssistantInfo(
    @SerializedName("broadcast_assistant")
    val broadcastAssistant: BroadcastAssistant?,

    val method: String = "get") {
    init {
        MethodTrace.enter(67469)
        MethodTrace.exit(67469)
    }

    data class BroadcastAssistant(
        val name: String?)
}
