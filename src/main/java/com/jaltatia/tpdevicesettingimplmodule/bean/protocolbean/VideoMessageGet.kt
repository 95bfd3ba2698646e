/*
 * Request sent through Method("get") that carries an optional video_message map of string keys to
 * string values.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class VideoMessageGet(
    @SerializedName("video_message")
    val videoMessage: Map<String, String>? = null
) : Method("get")
