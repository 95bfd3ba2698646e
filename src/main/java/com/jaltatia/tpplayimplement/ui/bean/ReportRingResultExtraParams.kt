package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tplibcomm.bean.VideoCallIpcAudioInfo
import com.jaltatia.tplibcomm.bean.VideoCallIpcVideoInfo
import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default to null. duration carries no name annotation, unlike the other two fields.
 */
data class ReportRingResultExtraParams(
    @c_2("video_info")
    val videoInfo: VideoCallIpcVideoInfo? = null,
    @c_2("audio_info")
    val audioInfo: VideoCallIpcAudioInfo? = null,
    val duration: Int? = null
)
