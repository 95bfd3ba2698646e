package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.c_2

/**
 * Maps a linkage setting; the sensor list uses the wire key "linkage_sensor_list", while enabled
 * keeps its field name.
 */
data class LinkageBean(
    val enabled: String?,
    @c_2("linkage_sensor_list")
    val linkageSensorList: List<String>?
)
