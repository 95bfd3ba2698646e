package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * @param getHeatMap 获取热点图请求参数
 */
class ChartRequest constructor(
    @JsonKeyName("get_heatmap") val getHeatMap: GetHeatMap? = null
)
