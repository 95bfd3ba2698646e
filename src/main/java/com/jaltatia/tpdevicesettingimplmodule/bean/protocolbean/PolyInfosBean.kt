package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Polygons and polylines share the PolyInfo element type in separate lists.
 */
data class PolyInfosBean(
    @c_2(value = "poly_info")
    val polyInfo: List<PolyInfo>? = null,
    @c_2(value = "polyline_info")
    val polylineInfo: List<PolyInfo>? = null
)
