/*
 * Gson-mapped power supply schedule: one time plus a list of named TimeBean maps read from
 * "load_time".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PowerSupplyTimeBean(
    val time: TimeBean? = null,

    @SerializedName(value = "load_time")
    val loadTime: ArrayList<Map<String, TimeBean>>? = null
)
