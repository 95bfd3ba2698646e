package com.jaltatia.tpdevicesettingexportmodule.bean

import com.jaltatia.text.string.toIntSafe

import com.google.gson.annotations.SerializedName as JsonKeyName

import tracelog.MethodTrace

class StatusEntity constructor(
    @JsonKeyName("current_mode") val currentMode: String = ""
) {
    init {
        MethodTrace.v(33352)
        MethodTrace.y(33352)
    }

    /**
     * currentMode is converted with toIntSafe, so a non-numeric or empty mode takes that helper's
     * fallback value.
     */
    fun getUserModeInt(): Int {
        MethodTrace.v(33362)
        val intSafe = currentMode.toIntSafe()
        MethodTrace.y(33362)
        return intSafe
    }
}
