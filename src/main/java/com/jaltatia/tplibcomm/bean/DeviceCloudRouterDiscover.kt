/*
 * Holds the fields of a cloud router found during discovery. Every field except featureType,
 * username and devModel has a default, and only port and isAdded can change after construction.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

class DeviceCloudRouterDiscover(
    val mac: String = "",
    val id: Long = -1L,
    var port: Int = 0,
    val subType: Int = -1,
    val alias: String = "",
    val ip: String = "",
    val type: Int = -1,
    var isAdded: Boolean = false,
    val qrCode: String = "",
    val activateType: Int = -1,
    val featureType: Int,
    val username: String,
    val devModel: String,
    val uuid: String = ""
) {
    init {
        MethodTrace.enter(50083)
        MethodTrace.exit(50083)
    }
}
