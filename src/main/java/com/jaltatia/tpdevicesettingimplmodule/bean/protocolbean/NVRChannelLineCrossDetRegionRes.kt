/*
 * Response carrying the line-cross regions as a region_info list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * regionInfo is nullable with no default, so callers must handle null.
 */
data class NVRChannelLineCrossDetRegionRes(
    @SerializedName("region_info")
    val regionInfo: List<LineCrossRegionInfo>?
)
