/*
 * Carries video-call fields mapped to snake_case JSON keys, reusing the VideoInfo and AudioInfo
 * beans from tplibcomm.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tplibcomm.bean.AudioInfo
import com.jaltatia.tplibcomm.bean.VideoInfo
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so JSON missing any key still parses and leaves
 * that field null.
 */
data class VideoCallTpdsData(
    val type: String? = null,
    @SerializedName("src_uuid") val srcUuid: String? = null,
    @SerializedName("src_video_info") val videoInfo: VideoInfo? = null,
    @SerializedName("src_audio_info") val audioInfo: AudioInfo? = null,
    @SerializedName("reason_code") val reasonCode: Int? = null
)
