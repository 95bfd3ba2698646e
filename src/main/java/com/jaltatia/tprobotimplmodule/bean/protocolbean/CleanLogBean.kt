/*
 * Holds cleaning-log totals, where each snake_case JSON key maps to a nullable Int property.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CleanLogBean(
    @SerializedName("total_area")
    var totalArea: Int? = null,
    @SerializedName("total_time")
    var totalTime: Int? = null,
    @SerializedName("total_clean_num")
    var totalCleanNum: Int? = null
)
