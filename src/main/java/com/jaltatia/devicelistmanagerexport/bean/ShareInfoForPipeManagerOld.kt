/*
 * Holds a share id and sequence number, tracing each construction.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class ShareInfoForPipeManagerOld(val shareId: String, val shareSeqNum:Int){
    init {
        MethodTrace.enter(35294)
        MethodTrace.exit(35294)
    }
}
