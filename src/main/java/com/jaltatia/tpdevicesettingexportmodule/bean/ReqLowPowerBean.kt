/*
 * Supplies ReqGetLowPower's "low_power" object, which has a single "name" key that is empty by
 * default.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class ReqLowPowerBean(
    @SerializedName("name")
    val name: String = ""
) {
    init {
        MethodTrace.enter(31806)
        MethodTrace.exit(31806)
    }
}
