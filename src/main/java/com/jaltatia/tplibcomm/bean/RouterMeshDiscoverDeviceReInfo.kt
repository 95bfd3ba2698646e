/*
 * Fourth tree level; unlike capAlMac and mac in the levels above, reAlMac has no default here.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class RouterMeshDiscoverDeviceReInfo(
    val reAlMac: String,
    val bssInfoList: ArrayList<RouterMeshDiscoverDeviceBssInfo>
)

{
    init {
        MethodTrace.enter(61895)
        MethodTrace.exit(61895)
    }
}
