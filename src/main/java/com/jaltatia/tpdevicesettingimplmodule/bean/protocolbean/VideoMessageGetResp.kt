/*
 * Reply model in which Gson reads error_code and a video_message map from keys to VideoMessage
 * entries; the map may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class VideoMessageGetResp(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("video_message")
    val videoMessage: Map<String, VideoMessage>? = null
)
