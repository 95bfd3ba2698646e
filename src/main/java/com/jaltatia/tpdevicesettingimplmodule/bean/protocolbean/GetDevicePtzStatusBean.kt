package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.c_2

/**
 * Missing "get_ptz_status" yields the literal text "null", not a Kotlin null.
 */
data class GetDevicePtzStatusBean (
        @c_2("get_ptz_status")
        val getPtzStatus: String = "null"
)
