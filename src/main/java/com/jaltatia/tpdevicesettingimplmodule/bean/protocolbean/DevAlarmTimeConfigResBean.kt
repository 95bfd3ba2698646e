/*
 * Reads a reply with an optional error_code and sensor body, and either one stays null when the
 * JSON omits it.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevAlarmTimeConfigResBean(
    @SerializedName("error_code") val errorCode: Int? = null,
    val sensor: DevAlarmTimeConfigBody?= null,
) {
    init {
        MethodTrace.enter(45857)
        MethodTrace.exit(45857)
    }
}
