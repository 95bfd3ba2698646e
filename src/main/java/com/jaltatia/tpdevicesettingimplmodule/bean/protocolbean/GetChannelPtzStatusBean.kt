package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The ChannelID sits under "get_ptz_status" and is nullable but has no default.
 */
data class GetChannelPtzStatusBean(
    @JsonKeyName("get_ptz_status")
    val getPtzStatus: ChannelID?
)
