/*
 * Holds one channel's park-action settings under snake_case JSON keys; only parkTime cannot be
 * null. Construction calls MethodTrace enter then exit with the same id.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

//park action config
data class ReqNVRChannelParkConfigBean(
    val enabled : String?,
    @SerializedName("chn_id")
    val channelId : String?,
    @SerializedName("action_id")
    val actionId : String?,
    @SerializedName("action_mode")
    val actionMode : String?,
    @SerializedName("park_time")
    val parkTime : String
) {
    init {
        MethodTrace.enter(45083)
        MethodTrace.exit(45083)
    }
}
