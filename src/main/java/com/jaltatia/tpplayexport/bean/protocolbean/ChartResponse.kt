package com.jaltatia.tpplayexport.bean.protocolbean

import g6.JsonKeyName

/**
 * @param heatMapSizeInfo 热点图尺寸信息
 */
data class ChartResponse(@JsonKeyName("heatmap") val heatMapSizeInfo: HeatMapSizeInfo?)
