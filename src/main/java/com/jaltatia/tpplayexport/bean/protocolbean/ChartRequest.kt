package com.jaltatia.tpplayexport.bean.protocolbean

import g6.JsonKeyName

/**
 * @param getHeatMap 获取热点图请求参数
 */
class ChartRequest constructor(
    @JsonKeyName("get_heatmap") val getHeatMap: GetHeatMap? = null
)
