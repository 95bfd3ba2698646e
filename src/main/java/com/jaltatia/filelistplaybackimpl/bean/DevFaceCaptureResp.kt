/*
 * Holds a decoded reply with error_code, an integer count and an optional date_list of strings,
 * plus a cyvenix section that may be null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class DevFaceCaptureResp(
    @SerializedName("error_code")
    val errorCode: Int,
    val cyvenix: DevFaceCaptureBean? = null,
    val count: Int,
    @SerializedName("date_list")
    val dateList: ArrayList<String>? = null
)
