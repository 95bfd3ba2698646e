package com.jaltatia.tpplayexport.bean.protocolbean

import json.JsonKeyName

/**
 * All fields are raw nullable strings, so callers convert and null-check them.
 */
data class RawParkConfigBean(
        val enabled: String?,
        @JsonKeyName("park_time") val parkTime: String?,
        @JsonKeyName("action_mode") val actionMode: String?,
        @JsonKeyName("action_id") val actionId: String?
)
