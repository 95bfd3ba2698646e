package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Set sends a string-keyed map under "lte_manager" rather than a list.
 */
data class LteManagerSIMConfigSet(
    @JsonKeyName("lte_manager")
    val lteManager: Map<String, SIMConfigBean>? = null
): Method("set")
