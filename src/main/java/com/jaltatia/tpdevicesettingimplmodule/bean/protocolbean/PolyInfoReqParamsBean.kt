/*
 * Nested request parameters: a table name plus two PolyInfosBean payloads, one under add_poly and
 * one under add_polyline.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PolyInfoReqParamsBean(
    val table: String? = null,
    @SerializedName(value = "add_poly")
    val addPoly: PolyInfosBean? = null,
    @SerializedName(value = "add_polyline")
    val addPolyline: PolyInfosBean? = null
)
