/*
 * Carries one device's status, with Gson reading the JSON key error_code into errorCode.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DeviceStatusBean(
    val deviceId: String,
    @SerializedName("error_code")
    val errorCode: Int = -1,
    val status: Int? = null
) {
    /**
     * Init blocks run in source order, so enter always precedes exit.
     */
    init {
        MethodTrace.enter(32194)
    }
    init {
        MethodTrace.exit(32194)
    }
}
