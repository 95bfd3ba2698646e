package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Map keys are sent as-is under "greeter"; method defaults to "set" so callers pass only the line
 * map.
 */
data class SetGreeterLine(
    @c_2("greeter")
    val greeterLine:Map<String, GreeterRawBean>?,
    val method: String = "set"
) {
    init {
        MethodTrace.v(73895)
        MethodTrace.y(73895)
    }
}
