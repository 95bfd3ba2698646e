/*
 * Pairs a barrier ID and a map ID with an integer type; type has no annotation, so its JSON key is
 * its own name.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BarrierCorrectionBean(
    @SerializedName("barrier_id")
    var barrierID: Int? = null,
    @SerializedName("map_id")
    var mapID: Int? = null,
    var type: Int? = null
)
