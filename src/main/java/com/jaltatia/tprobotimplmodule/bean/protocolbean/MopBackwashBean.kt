/*
 * Gson-mapped mop backwash payload where enabled is a nullable string and the interval is read
 * from the interval_time key.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MopBackwashBean(
    var enabled: String? = null,
    @SerializedName("interval_time")
    var intervalTime: Int? = null
)
