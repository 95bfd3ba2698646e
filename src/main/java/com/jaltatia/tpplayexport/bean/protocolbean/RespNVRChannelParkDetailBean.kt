package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Response bean for channel park settings; every field stays a raw nullable string.
 */
data class RespNVRChannelParkDetailBean(
    val enabled: String?,
    @JsonKeyName("park_time")
    val parkTime: String?,
    @JsonKeyName("action_mode")
    val actionMode: String?,
    @JsonKeyName("action_id")
    val actionId: String?
)
