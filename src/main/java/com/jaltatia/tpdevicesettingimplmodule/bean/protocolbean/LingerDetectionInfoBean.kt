/*
 * Keeps the linger settings as raw strings and converts two of them: the enabled flag to a Boolean
 * and the threshold to an Int.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.toIntSafe
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LingerDetectionInfoBean(
    val enabled: String? = null,
    @SerializedName("linger_time_threshold")
    val lingerTimeThreshold: String? = null,
    val sensitivity: String? = null
){
    fun getEnable(): Boolean {
        MethodTrace.enter(57314)
        // Only the exact lowercase "on" counts as enabled; null or any other value gives false.
        val enable = enabled == "on"
        MethodTrace.exit(57314)
        return enable
    }

    // Falls back to 5 when the threshold is missing
    fun getThreshold(): Int {
        MethodTrace.enter(57318)
        // Only null gets 5; an empty or non-numeric string goes to toIntSafe instead.
        val threshold  = if (lingerTimeThreshold != null)  lingerTimeThreshold.toIntSafe() else 5
        MethodTrace.exit(57318)
        return threshold
    }

}
