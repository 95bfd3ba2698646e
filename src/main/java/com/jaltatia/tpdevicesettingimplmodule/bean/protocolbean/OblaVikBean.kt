/*
 * Holds three optional string lists that Gson reads and writes under snake_case keys; with Gson's
 * default settings, null lists are left out.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class OblaVikBean(
    @SerializedName("get_dev_info_list")
    val getDevInfoList: ArrayList<String>? = null,
    @SerializedName("get_battery_info")
    val getBatteryInfo: ArrayList<String>? = null,
    @SerializedName("get_controller_info")
    val getControllerInfo: ArrayList<String>? = null
)
