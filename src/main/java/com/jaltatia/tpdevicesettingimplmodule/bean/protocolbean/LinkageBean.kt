/*
 * Carries a Gson-mapped linkage setting: its enabled flag and the linked sensor list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LinkageBean(
    val enabled: String?,
    @SerializedName("linkage_sensor_list")
    val linkageSensorList: List<String>?
)
