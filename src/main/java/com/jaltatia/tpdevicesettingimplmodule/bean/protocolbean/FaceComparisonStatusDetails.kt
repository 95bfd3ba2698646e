/*
 * Carries a face comparison status whose JSON key alarm_source maps onto alarmSource; enabled and
 * mode stay plain strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class FaceComparisonStatusDetails constructor(
    val enabled: String,
    val mode: String,
    @SerializedName("alarm_source") val alarmSource: String? = null
){
    init {
        MethodTrace.enter(50092)
        MethodTrace.exit(50092)
    }
}
