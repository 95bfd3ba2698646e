/*
 * Keeps polygon entries (poly_info) and polyline entries (polyline_info) in separate PolyInfo
 * lists; either may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PolyInfosBean(
    @SerializedName(value = "poly_info")
    val polyInfo: List<PolyInfo>? = null,
    @SerializedName(value = "polyline_info")
    val polylineInfo: List<PolyInfo>? = null
)
