/*
 * Gson model for a park_config object; all four values, even enabled, are nullable strings callers
 * must parse.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RawParkConfigBean(
        val enabled: String?,
        @SerializedName("park_time") val parkTime: String?,
        @SerializedName("action_mode") val actionMode: String?,
        @SerializedName("action_id") val actionId: String?
)
