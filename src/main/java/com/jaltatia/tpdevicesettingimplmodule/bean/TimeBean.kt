/*
 * Maps a time plan read by Gson from snake_case keys, with every value a nullable string, and
 * converts it into integer SupplyTimePlanBean form.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.jaltatia.text.string.decodeToUTF8
import com.google.gson.annotations.SerializedName

data class TimeBean(
    @SerializedName("start_time_hour")
    val startHour: String? = null,
    @SerializedName("start_time_min")
    val startMin: String? = null,
    @SerializedName("end_time_hour")
    val endHour: String? = null,
    @SerializedName("end_time_min")
    val endMin: String? = null,
    val status: String? = null,
    @SerializedName("load_name")
    val loadName: String? = null
) {
    /**
     * Missing starts become 0 and missing ends 23 and 59, so an empty bean gives a disabled
     * 00:00–23:59 window; only status "on" enables it, and a non-numeric time string makes toInt
     * throw NumberFormatException.
     */
    fun toSupplyTimePlanBean(): SupplyTimePlanBean {
        return SupplyTimePlanBean(
            startHour?.toInt() ?: 0,
            startMin?.toInt() ?: 0,
            endHour?.toInt() ?: 23,
            endMin?.toInt() ?: 59,
            status == "on",
            loadName?.decodeToUTF8()
        )
    }
}
