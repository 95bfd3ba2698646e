/*
 * Holds two optional string values that are bound to the "inf_type" and "wtl_type" keys, with both
 * defaulting to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class ImageShedDayOrNightBean(
    @SerializedName("inf_type")
    val infType: String? = null,

    @SerializedName("wtl_type")
    val wtlType: String? = null
) {
    init {
        MethodTrace.enter(54816)
        MethodTrace.exit(54816)
    }
}
