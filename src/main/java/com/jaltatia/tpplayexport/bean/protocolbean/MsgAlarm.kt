package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The "action" key is held in bStop as a string, not a boolean.
 */
data class MsgAlarm(
    @JsonKeyName("action")
    val bStop: String
)
