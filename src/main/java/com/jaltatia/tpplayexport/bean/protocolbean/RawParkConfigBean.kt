package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * All fields are raw nullable strings, so callers convert and null-check them.
 */
data class RawParkConfigBean(
        val enabled: String?,
        @JsonKeyName("park_time") val parkTime: String?,
        @JsonKeyName("action_mode") val actionMode: String?,
        @JsonKeyName("action_id") val actionId: String?
)
