package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.c_2

/**
 * regionInfo has no default, so it must be passed explicitly, even as null.
 */
data class NVRChannelLineCrossDetRegionRes(
    @c_2("region_info")
    val regionInfo: List<LineCrossRegionInfo>?
)
