package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/*
 * @Type:按通道获取停车信息的请求参数
 *
 */
data class GetParkInfo internal constructor(@field:SerializedName("chn_id") var channelId: String)
