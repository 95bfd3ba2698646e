package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * @param heatMapSizeInfo 热点图尺寸信息
 */
data class ChartResponse(@JsonKeyName("heatmap") val heatMapSizeInfo: HeatMapSizeInfo?)
