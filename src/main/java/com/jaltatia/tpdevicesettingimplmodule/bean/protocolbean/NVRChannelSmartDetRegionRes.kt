/*
 * Maps the region_info array of a response; it stays null when that key is missing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NVRChannelSmartDetRegionRes(
    @SerializedName("region_info")
    val regionInfo: List<SmartDetRegionInfo>?
)
