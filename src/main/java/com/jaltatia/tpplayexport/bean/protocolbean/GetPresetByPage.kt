package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @Type Description 分页获取预置位的请求体
 *
 */
data class GetPresetByPage(
        @SerializedName("start_id")
        val startId: String? = null,
        @SerializedName("count")
        val count: String? = null,
        @SerializedName("channel")
        val channel: String? = null
)
