package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @param heatMapSizeInfo 热点图尺寸信息
 */
data class ChartResponse(@SerializedName("heatmap") val heatMapSizeInfo: HeatMapSizeInfo?)
