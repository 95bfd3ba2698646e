package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 动检/像素点检测结果，以列表形式
 */
data class AddMdRegionsBean(
    @SerializedName("add_md_regions")
    val addMdRegions: Map<String, List<MotionDetRegionInfo>>? = null,
    @SerializedName("add_md_quad_regions")
    val addMdQuadRegions: Map<String, List<SmartDetRegionInfo>>? = null,
)
