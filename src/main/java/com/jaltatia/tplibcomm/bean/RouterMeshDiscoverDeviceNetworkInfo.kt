/*
 * Third tree level, listed by RouterMeshDiscoverDeviceClient; every field is required, and
 * reInfoList leads down to RE entries.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class RouterMeshDiscoverDeviceNetworkInfo(
    val uplinkType: Int,
    val ssid: String,
    val encrypted: Int,
    val reInfoList: ArrayList<RouterMeshDiscoverDeviceReInfo>
)

{
    init {
        MethodTrace.enter(61854)
        MethodTrace.exit(61854)
    }
}
