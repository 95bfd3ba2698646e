package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

data class VideoCallReqData(
    val type: String = "",
    @JsonKeyName("app_token") val token: String = "",
    @JsonKeyName("call_id") val callId: String? = null,
    @JsonKeyName("reason_code") val reasonCode: Int? = null,
    @JsonKeyName("src_video_info") val videoStatus: VideoCallCameraStatus? = null
)
