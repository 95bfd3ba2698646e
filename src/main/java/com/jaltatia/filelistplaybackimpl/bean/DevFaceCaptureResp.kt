package com.jaltatia.filelistplaybackimpl.bean

import serialization.JsonKeyName

/**
 * errorCode and count have no defaults, so both must be present when decoding.
 */
data class DevFaceCaptureResp(
    @JsonKeyName("error_code")
    val errorCode: Int,
    val cyvenix: DevFaceCaptureBean? = null,
    val count: Int,
    @JsonKeyName("date_list")
    val dateList: ArrayList<String>? = null
)
