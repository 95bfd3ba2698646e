package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * @Type Description 分页获取预置位的请求体
 *
 */
data class GetPresetByPage(
        @JsonKeyName("start_id")
        val startId: String? = null,
        @JsonKeyName("count")
        val count: String? = null,
        @JsonKeyName("channel")
        val channel: String? = null
)
