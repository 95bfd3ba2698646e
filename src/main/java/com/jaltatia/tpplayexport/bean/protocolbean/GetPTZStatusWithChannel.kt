package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

import java.util.HashMap

/**
 * @Type 按通道获取PTZ状态的请求bean
 *
 */
internal data class GetPTZStatusWithChannel(
        //do
        @JsonKeyName("ptz")
        val getPTZStatusMap: HashMap<String, ChannelProtocolBean>
) : Method("do")
