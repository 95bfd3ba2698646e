/*
 * Serializable record of one video call, holding its video and audio settings as flat fields. The
 * two getters regroup these fields into separate video and audio objects, building a new object on
 * each call.
 */
package com.jaltatia.tplibcomm.bean

import java.io.Serializable

import tracelog.MethodTrace

data class VideoCallIpcInfo(
    var reasonCode: Int = -1,
    var timestamp: Long = 0L,
    var duration: Int = 0,
    var contactRecordId: String = "",
    var videoEncode: String = "",
    var resolution: String = "",
    var frameRate: String = "",
    var bitRate: String = "",
    val audioEncodes: List<String> = listOf(),
    val samplingRates: List<String> = listOf()
) : Serializable {

    init {
        MethodTrace.begin(63700)
        MethodTrace.end(63700)
    }

    fun getVideoCallVideoInfo(): VideoCallIpcVideoInfo {
        MethodTrace.begin(63745)
        // Argument order maps videoEncode, resolution, frameRate and bitRate onto encode,
        // resolution, frameRate and bitrate in turn.
        return VideoCallIpcVideoInfo(videoEncode, resolution, frameRate, bitRate).also { MethodTrace.end(63745) }
    }

    fun getVideoCallAudioInfo(): VideoCallIpcAudioInfo {
        MethodTrace.begin(63746)
        return VideoCallIpcAudioInfo(audioEncodes, samplingRates).also { MethodTrace.end(63746) }
    }
}
