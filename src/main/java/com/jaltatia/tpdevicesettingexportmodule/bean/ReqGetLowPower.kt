/*
 * Request body whose "method" defaults to "get" and whose "low_power" object carries a
 * ReqLowPowerBean.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class ReqGetLowPower(
    @SerializedName("method")
    val method: String = "get",
    @SerializedName("low_power")
    val lowPower: ReqLowPowerBean = ReqLowPowerBean()
) {
    init {
        MethodTrace.enter(31773)
        MethodTrace.exit(31773)
    }
}
