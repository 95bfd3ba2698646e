package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import serialization.JsonKeyName

/**
 * regionInfo is nullable and has no default, so callers must handle a missing list.
 */
data class NVRChannelSmartDetRegionRes(
    @JsonKeyName("region_info")
    val regionInfo: List<SmartDetRegionInfo>?
)
