package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @Type NVR 获取通道巡航状态的 bean
 */
data class GetNVRChannelTourStatus(
    @SerializedName("chn_id")
    var channelId: Int? = null
)
