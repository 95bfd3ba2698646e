/*
 * Serializable record of a pushed video call event: its type, the device id and a timestamp
 * string.
 */
package com.jaltatia.tplibcomm.bean

import java.io.Serializable

import tracelog.MethodTrace

data class VideoCallMsgPushEvent(
    val callEventType: String = "",
    val deviceId: String = "",
    var timestamp: String = "") : Serializable{

    init {
        MethodTrace.begin(63906)
        MethodTrace.end(63906)
    }
}
