/*
 * Holds the device that cloud-storage recordings belong to, together with how many recordings it
 * has and whether it is unbound.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

/**
 * 云存储录像所属的设备信息
 */
data class CloudStorageRecordBean(
    var deviceId:String,
    var channelId:Int,
    var deviceType:String,
    var alias:String,
    val deviceMac:String,
    var isUnbindDevs:Boolean,
    var recordNums:Int
){
    /**
     * Each construction records a trace enter and exit under the same id.
     */
    init {
        MethodTrace.enter(29137)
        MethodTrace.exit(29137)
    }
}
