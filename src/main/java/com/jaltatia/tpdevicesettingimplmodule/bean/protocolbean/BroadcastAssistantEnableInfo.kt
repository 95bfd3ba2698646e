/*
 * Gson wrapper that maps the broadcast_assistant_info key onto BroadcastAssistantEnable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BroadcastAssistantEnableInfo(
    @SerializedName("broadcast_assistant_info") val broadcastAssistantEnable: BroadcastAssistantEnable?
)
