package com.jaltatia.tpplayexport.bean.protocolbean

import g6.JsonKeyName

/**
 * @param channelID 通道id
 */
class ChannelProtocolBean(
    @JsonKeyName("channel") val channelID: String? = null
)
