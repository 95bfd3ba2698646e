package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are nullable; null means absent, which differs from zero.
 */
data class ChannelResultBean(
    @c_2("error_code")
    val errorCode: Int? = null,
    @c_2("channel_id")
    val channelId: Int? = null
)
