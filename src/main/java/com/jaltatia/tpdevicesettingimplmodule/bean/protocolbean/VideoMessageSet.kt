/*
 * Gson request body for a "set" call carrying video message entries keyed by string, serialized
 * under "video_message".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class VideoMessageSet(@SerializedName("video_message") val videoMessage: Map<String, VideoMessage>? = null)
    : Method("set")
