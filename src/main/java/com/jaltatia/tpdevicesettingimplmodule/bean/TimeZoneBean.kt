/*
 * Pairs a city name with its GMT text; both default to empty strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class TimeZoneBean(
    val city: String = "",
    val gmt: String = ""
) {
    init {
        MethodTrace.enter(30601)
        MethodTrace.exit(30601)
    }
}
