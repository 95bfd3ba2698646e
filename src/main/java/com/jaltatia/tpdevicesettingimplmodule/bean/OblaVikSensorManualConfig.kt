/*
 * Gson-mapped manual sensor settings: numeric slave address and baud rate under snake_case keys,
 * plus optional IP and port.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

data class OblaVikSensorManualConfig(
    @SerializedName("slave_addr")
    val address:Int? = null,
    @SerializedName("baud_rate")
    val baudRate:Int? = null,
    val ip:String? = null,
    val port:Int? = null
)
