/*
 * Holds the "enabled" JSON value as a String, which Gson maps to the Kotlin property enable.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LensMaskEnable(
    @SerializedName("enabled")
    val enable: String
) {
    init {
        MethodTrace.enter(40010)
        MethodTrace.exit(40010)
    }
}
