package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field may be absent, so callers must handle a null battery block.
 */
data class BatteryInfoResponse(
    @c_2("battery")
    val batteryInfo: BatteryInfos? = null
)
