/*
 * Carries SD card management data: an sd Loop value, sd_info entries mapping keys to HardDiskInfo,
 * and a format_sd string, all nullable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class SDManager(
    val sd: Loop?,
    @SerializedName("sd_info")
    val sdInfo: List<Map<String, HardDiskInfo>>?,
    @SerializedName("format_sd")
    val formatSD: String?
) {
    constructor() : this(null, null, null){
        MethodTrace.enter(72696)
        MethodTrace.exit(72696)
    }
}
