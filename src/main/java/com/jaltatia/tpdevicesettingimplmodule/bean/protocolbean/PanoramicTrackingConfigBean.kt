package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

data class PanoramicTrackingConfigBean(
    var enabled: String? = null,
    @c_2("tracking_duration") val trackDuration: String? = null,
    @c_2("scale_rate") val scaleRate: String? = null
) {
    /**
     * Only the exact lowercase "on" counts as enabled. Null or any other string gives false.
     */
    fun isEnabled():Boolean{
        return enabled == "on"
    }
}
