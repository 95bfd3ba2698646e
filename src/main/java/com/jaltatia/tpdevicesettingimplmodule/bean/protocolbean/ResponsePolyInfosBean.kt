/*
 * Gson reads poly_info and polyline_info as optional lists, each entry a map from string keys to
 * PolyInfo values.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ResponsePolyInfosBean(
    @SerializedName("poly_info")
    val polyInfo: List<Map<String, PolyInfo>>? = null,

    @SerializedName("polyline_info")
    val polylineInfo: List<Map<String, PolyInfo>>? = null
)
