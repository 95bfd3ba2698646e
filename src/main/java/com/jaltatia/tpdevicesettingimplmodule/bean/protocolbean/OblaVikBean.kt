package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Each list is sent under its own request key, and a null list leaves that key out.
 */
data class OblaVikBean(
    @JsonKeyName("get_dev_info_list")
    val getDevInfoList: ArrayList<String>? = null,
    @JsonKeyName("get_battery_info")
    val getBatteryInfo: ArrayList<String>? = null,
    @JsonKeyName("get_controller_info")
    val getControllerInfo: ArrayList<String>? = null
)
