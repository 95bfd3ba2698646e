/*
 * One level below RouterMeshDiscoverDevice; only capAlMac has a default, so networkInfoList must
 * always be passed.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class RouterMeshDiscoverDeviceClient(
    val capAlMac: String = "",
    val networkInfoList: ArrayList<RouterMeshDiscoverDeviceNetworkInfo>
){
    init {
        MethodTrace.enter(61811)
        MethodTrace.exit(61811)
    }
}
