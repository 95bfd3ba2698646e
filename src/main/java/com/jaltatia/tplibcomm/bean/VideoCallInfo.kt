/*
 * Serializable call description in which the video fields stay mutable, the three audio fields are
 * fixed at construction, and every field defaults to empty or zero.
 */
package com.jaltatia.tplibcomm.bean

import java.io.Serializable

data class VideoCallInfo(
    var type: String = "",
    var srcUuid: String = "",
    var reasonCode: Int = 0,
    var videoEncode: String = "",
    var videoWidth: String = "",
    var videoHeight: String = "",
    var frameRate: String = "",
    var dataRate: String = "",

    val audioUuid: String = "",
    val audioEncode: String = "",
    val samplingRate: String = ""
) : Serializable
