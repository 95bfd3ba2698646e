/*
 * Root of a nested tree whose lists lead to clients, then network infos, RE infos and BSS infos.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class RouterMeshDiscoverDevice(
    val type: Int = 0,
    val mac: String = "",
    val modelName: String = "",
    val meshUnit: ArrayList<RouterMeshDiscoverDeviceClient>
){
    init {
        MethodTrace.enter(61734)
        MethodTrace.exit(61734)
    }
}
