/*
 * Gson request for heat map data: a protocol method name plus an optional body serialized under
 * "heatmap", null by default.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * @param method 协议方法
 * @param heatMap 热点图请求请求体
 */
class ChartRequestBean constructor(
    val method: String,
    @SerializedName("heatmap") val heatMap: ChartRequest? = null
) {
    init {
        MethodTrace.enter(38079)
        MethodTrace.exit(38079)
    }
}
