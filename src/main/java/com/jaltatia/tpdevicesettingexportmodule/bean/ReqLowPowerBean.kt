package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Name defaults to empty unless the caller sets it.
 */
class ReqLowPowerBean(
    @c_2("name")
    val name: String = ""
) {
    init {
        MethodTrace.enter(31806)
        MethodTrace.exit(31806)
    }
}
