package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request sent as method "get"; videoMessage is null unless a query map is supplied.
 */
data class VideoMessageGet(
    @c_2("video_message")
    val videoMessage: Map<String, String>? = null
) : Method("get")
