package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @param getHeatMap 获取热点图请求参数
 */
class ChartRequest constructor(
    @SerializedName("get_heatmap") val getHeatMap: GetHeatMap? = null
)
