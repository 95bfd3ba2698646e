package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

import java.util.HashMap

/**
 * @Type 按通道获取PTZ状态的请求bean
 *
 */
internal data class GetPTZStatusWithChannel(
        //do
        @SerializedName("ptz")
        val getPTZStatusMap: HashMap<String, ChannelProtocolBean>
) : Method("do")
