package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class TimeZoneBean(
    val city: String = "",
    val gmt: String = ""
) {
    /**
     * Only traces construction; both fields default to empty strings.
     */
    init {
        MethodTrace.v(30601)
        MethodTrace.y(30601)
    }
}
