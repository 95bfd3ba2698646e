/*
 * Gson model for the extra parameters of a ring result report; each field is optional and defaults
 * to null.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tplibcomm.bean.VideoCallIpcAudioInfo
import com.jaltatia.tplibcomm.bean.VideoCallIpcVideoInfo
import com.google.gson.annotations.SerializedName

data class ReportRingResultExtraParams(
    @SerializedName("video_info")
    val videoInfo: VideoCallIpcVideoInfo? = null,
    @SerializedName("audio_info")
    val audioInfo: VideoCallIpcAudioInfo? = null,
    val duration: Int? = null
)
