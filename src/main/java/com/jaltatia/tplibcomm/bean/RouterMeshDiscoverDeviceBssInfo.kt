/*
 * Leaf of the discovery tree, held in RouterMeshDiscoverDeviceReInfo.bssInfoList; all three fields
 * must be given.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class RouterMeshDiscoverDeviceBssInfo(
    val rssi: Int,
    val bssid: String,
    val band: Int
)

{
    init {
        MethodTrace.enter(61780)
        MethodTrace.exit(61780)
    }
}
