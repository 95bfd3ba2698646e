/*
 * Holds an NVR channel's park settings as Gson reads them from a reply; every field is a nullable
 * String.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespNVRChannelParkDetailBean(
    val enabled: String?,
    @SerializedName("park_time")
    val parkTime: String?,
    @SerializedName("action_mode")
    val actionMode: String?,
    @SerializedName("action_id")
    val actionId: String?
)
