/*
 * Reports a work type with its total and remaining work time, each a nullable Int mapped by Gson
 * to a snake_case key.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BaseStationWorkProgress(
    @SerializedName("total_work_time")
    var totalWorkTime: Int? = null,
    @SerializedName("work_time_left")
    var workTimeLeft: Int? = null,
    @SerializedName("work_type")
    var workType: Int? = null
)
