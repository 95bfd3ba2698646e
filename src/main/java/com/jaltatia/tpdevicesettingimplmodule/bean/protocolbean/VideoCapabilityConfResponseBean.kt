/*
 * Gson-mapped video capability reply: error_code plus a two-level string map under video, null
 * when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class VideoCapabilityConfResponseBean(
    @SerializedName("error_code")
    val errorCode: Int,
    val video: Map<String, Map<String, String>>? = null
)
