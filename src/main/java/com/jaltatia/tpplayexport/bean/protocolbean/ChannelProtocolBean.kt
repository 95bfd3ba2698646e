package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @param channelID 通道id
 */
class ChannelProtocolBean(
    @SerializedName("channel") val channelID: String? = null
)
