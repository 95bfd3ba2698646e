/*
 * Gson maps the JSON "action" field onto bStop, kept as a string.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MsgAlarm(
    @SerializedName("action")
    val bStop: String
)
