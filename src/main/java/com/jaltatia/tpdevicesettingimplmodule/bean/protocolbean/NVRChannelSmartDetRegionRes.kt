package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * regionInfo is nullable and has no default, so callers must handle a missing list.
 */
data class NVRChannelSmartDetRegionRes(
    @JsonKeyName("region_info")
    val regionInfo: List<SmartDetRegionInfo>?
)
