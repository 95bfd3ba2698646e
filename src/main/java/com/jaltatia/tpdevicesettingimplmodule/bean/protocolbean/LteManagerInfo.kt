package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Wraps the "lte_manager" object, which is null when the key is absent.
 */
data class LteManagerInfo(
    @JsonKeyName("lte_manager")
    val lteManager: LteManagerBean? = null
)
