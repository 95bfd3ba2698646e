/*
 * Gson-mapped body nesting a nullable ChannelID under the "get_ptz_status" key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetChannelPtzStatusBean(
    @SerializedName("get_ptz_status")
    val getPtzStatus: ChannelID?
)
