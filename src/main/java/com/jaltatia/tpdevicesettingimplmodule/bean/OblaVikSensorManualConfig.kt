package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so any setting left unset can be omitted; ip and port keep their
 * own names as wire keys.
 */
data class OblaVikSensorManualConfig(
    @c_2("slave_addr")
    val address:Int? = null,
    @c_2("baud_rate")
    val baudRate:Int? = null,
    val ip:String? = null,
    val port:Int? = null
)
