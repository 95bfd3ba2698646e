/*
 * Holds one channel's nullable error code and id, which Gson reads from the error_code and
 * channel_id keys.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChannelResultBean(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("channel_id")
    val channelId: Int? = null
)
