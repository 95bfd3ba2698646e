/*
 * Pairs a nullable action with a channel ID; Gson maps the ID to the JSON key "channel".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CommonAction(
    val action: String? = null,
    @SerializedName("channel")
    val channelID: String? = null
)
