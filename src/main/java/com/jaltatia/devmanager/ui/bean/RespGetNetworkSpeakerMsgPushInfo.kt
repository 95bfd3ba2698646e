/*
 * Maps each key under "spk_msg_push" to its CommonEnableBean setting.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class RespGetNetworkSpeakerMsgPushInfo (
    @SerializedName("spk_msg_push")
    val spkMsgPush: Map<String, CommonEnableBean>? = null
)
