package com.jaltatia.tpplayexport.bean.protocolbean

import json.JsonKeyName

/**
 * The "action" key is held in bStop as a string, not a boolean.
 */
data class MsgAlarm(
    @JsonKeyName("action")
    val bStop: String
)
