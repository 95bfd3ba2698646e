/*
 * Maps the JSON key "get_remaining_debug_time" to a nullable string that defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SystemDebugBean(
    @SerializedName("get_remaining_debug_time")
    val getRemainingSystemDebug: String? = null
)
