package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotation reads errorCode from the JSON key errcode. The data field may be null.
 */
data class TpdsResponseBean(
    @SerializedName(value = "errcode")
    val errorCode: Int,
    val data: String?)
