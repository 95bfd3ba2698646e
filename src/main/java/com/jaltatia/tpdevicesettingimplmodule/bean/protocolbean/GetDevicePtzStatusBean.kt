/*
 * Carries the "get_ptz_status" string, whose default is the literal text "null" rather than a
 * Kotlin null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetDevicePtzStatusBean (
        @SerializedName("get_ptz_status")
        val getPtzStatus: String = "null"
)
