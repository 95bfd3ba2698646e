package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Either polygon or polyline additions may be set; unset ones stay null.
 */
data class PolyInfoReqParamsBean(
    val table: String? = null,
    @c_2(value = "add_poly")
    val addPoly: PolyInfosBean? = null,
    @c_2(value = "add_polyline")
    val addPolyline: PolyInfosBean? = null
)
