package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Same wire keys as the Int config, but values are carried as strings here.
 */
data class OblaVikSensorManualConfigReqBean(
    @c_2("slave_addr")
    val address: String? = null,
    @c_2("baud_rate")
    val baudRate: String? = null
)
