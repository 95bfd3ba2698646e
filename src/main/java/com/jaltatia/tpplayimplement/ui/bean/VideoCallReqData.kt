/*
 * Holds video-call fields that Gson reads and writes under the snake_case keys named in
 * SerializedName.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, null fields are left out of the written JSON.
 */
data class VideoCallReqData(
    val type: String = "",
    @SerializedName("app_token") val token: String = "",
    @SerializedName("call_id") val callId: String? = null,
    @SerializedName("reason_code") val reasonCode: Int? = null,
    @SerializedName("src_video_info") val videoStatus: VideoCallCameraStatus? = null
)
