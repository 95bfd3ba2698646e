/*
 * Names one barrier on one map by ID, using the same JSON keys as BarrierCorrectionBean.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BarrierIgnoreBean(
    @SerializedName("barrier_id")
    var barrierID: Int? = null,
    @SerializedName("map_id")
    var mapID: Int? = null
)
