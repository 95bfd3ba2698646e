/*
 * Set request body that maps each heat-map section name to its enabled text under the heatmap key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

class HeatMapSet(
        @SerializedName("heatmap")
        val heatMapInfoSet: Map<String, EnableBeanSet>
) : Method("set") {
    /**
     * The enabled text is not checked here, and HeatMapInfo.getEnable reads only "on" as true.
     */
    class EnableBeanSet constructor(
            @SerializedName("enabled")
            val strEnable: String)
}
