package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import jsonkey.JsonKeyName

/**
 * Wraps the "lte_manager" object, which is null when the key is absent.
 */
data class LteManagerInfo(
    @JsonKeyName("lte_manager")
    val lteManager: LteManagerBean? = null
)
