/*
 * Response model pairing the nested broadcast_assistant enable info with the reply's error_code.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BroadcastAssistantInfo(
    @SerializedName("broadcast_assistant") val broadcastAssistant: BroadcastAssistantEnableInfo?,
    @SerializedName("error_code") val errorCode: Int
)
