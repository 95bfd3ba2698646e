package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * A missing signal reads as 0, so it is never null.
 */
data class WlanStaList2G(
    @JsonKeyName("signal")
    val signal: Int = 0
)
