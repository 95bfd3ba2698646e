package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * videoMessage maps each key to its VideoMessage; it is null if absent.
 */
data class VideoMessageGetResp(
    @c_2("error_code")
    val errorCode: Int,
    @c_2("video_message")
    val videoMessage: Map<String, VideoMessage>? = null
)
