package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Totals map to snake_case keys; each stays null when the reply omits it.
 */
data class CleanLogBean(
    @JsonKeyName("total_area")
    var totalArea: Int? = null,
    @JsonKeyName("total_time")
    var totalTime: Int? = null,
    @JsonKeyName("total_clean_num")
    var totalCleanNum: Int? = null
)
