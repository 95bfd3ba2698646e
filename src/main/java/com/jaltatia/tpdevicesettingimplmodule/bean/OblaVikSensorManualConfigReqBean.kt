/*
 * Carries the same slave_addr and baud_rate JSON keys as OblaVikSensorManualConfig, but as
 * nullable strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

data class OblaVikSensorManualConfigReqBean(
    @SerializedName("slave_addr")
    val address: String? = null,
    @SerializedName("baud_rate")
    val baudRate: String? = null
)
