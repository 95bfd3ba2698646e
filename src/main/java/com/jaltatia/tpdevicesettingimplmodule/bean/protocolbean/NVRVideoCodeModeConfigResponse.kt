/*
 * Gson-mapped reply: error_code and an optional list of VideoCodeModeConfigResponse entries, both
 * defaulting to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NVRVideoCodeModeConfigResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    val result: List<VideoCodeModeConfigResponse>? = null
)
