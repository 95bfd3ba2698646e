/*
 * Holds one camera's add result (channel, error code, uuid and ip), with zero or empty defaults.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class NVRAddMultiCamerasResult (
    var channelID: Int = 0,
    var errorCode: Int = 0,
    var uuid: String = "",
    var ip: String = ""
){
    init {
        MethodTrace.enter(57208)
        MethodTrace.exit(57208)
    }
}
