package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

import tracelog.MethodTrace

/**
 * Both type fields are nullable strings, so either can be left unset independently.
 */
data class ImageShedDayOrNightBean(
    @JsonKeyName("inf_type")
    val infType: String? = null,

    @JsonKeyName("wtl_type")
    val wtlType: String? = null
) {
    init {
        MethodTrace.enter(54816)
        MethodTrace.exit(54816)
    }
}
