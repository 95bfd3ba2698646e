package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * @param channelID 通道id
 */
class ChannelProtocolBean(
    @JsonKeyName("channel") val channelID: String? = null
)
