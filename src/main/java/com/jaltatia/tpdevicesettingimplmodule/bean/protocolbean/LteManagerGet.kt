package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Uses the same "lte_manager" key as the set request, but sent with method "get".
 */
data class LteManagerGet(
    @JsonKeyName("lte_manager")
    val lteManagerGet: CommonGetBean? = null
): Method("get")
