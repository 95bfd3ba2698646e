package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Map keys name the heatmap sections, each mapped to an enabled string sent as given.
 */
class HeatMapSet(
        @JsonKeyName("heatmap")
        val heatMapInfoSet: Map<String, EnableBeanSet>
) : Method("set") {
    class EnableBeanSet constructor(
            @JsonKeyName("enabled")
            val strEnable: String)
}
