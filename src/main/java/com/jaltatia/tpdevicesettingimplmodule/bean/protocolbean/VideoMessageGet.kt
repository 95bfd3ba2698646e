package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.c_2

/**
 * Request sent as method "get"; videoMessage is null unless a query map is supplied.
 */
data class VideoMessageGet(
    @c_2("video_message")
    val videoMessage: Map<String, String>? = null
) : Method("get")
