package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Missing "get_ptz_status" yields the literal text "null", not a Kotlin null.
 */
data class GetDevicePtzStatusBean (
        @c_2("get_ptz_status")
        val getPtzStatus: String = "null"
)
