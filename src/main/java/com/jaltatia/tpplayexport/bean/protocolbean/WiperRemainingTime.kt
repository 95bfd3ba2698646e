/*
 * Reads "remaining_time" as a nullable string, which defaults to null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WiperRemainingTime(
    @SerializedName("remaining_time")
    val remainingTime: String? = null
)
