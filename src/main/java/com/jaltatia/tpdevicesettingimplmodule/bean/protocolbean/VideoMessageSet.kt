package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Serialized under the key video_message; a null map is the default when nothing is given.
 */
data class VideoMessageSet(@JsonKeyName("video_message") val videoMessage: Map<String, VideoMessage>? = null)
    : Method("set")
