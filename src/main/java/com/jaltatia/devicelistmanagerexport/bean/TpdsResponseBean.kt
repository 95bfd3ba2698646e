package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The c_2 annotation reads errorCode from the JSON key errcode. The data field may be null.
 */
data class TpdsResponseBean(
    @c_2(value = "errcode")
    val errorCode: Int,
    val data: String?)
