package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Paging request: start_index sets the first entry, max_num caps how many return.
 */
data class GetClientBean(
    @JsonKeyName("start_index")
    val startIndex: Int? = null,
    @JsonKeyName("max_num")
    val maxNum: Int? = null
)
