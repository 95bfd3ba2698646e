package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * regionInfo has no default, so it must be passed explicitly, even as null.
 */
data class NVRChannelLineCrossDetRegionRes(
    @c_2("region_info")
    val regionInfo: List<LineCrossRegionInfo>?
)
