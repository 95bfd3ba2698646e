package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both fields are nullable and null when absent.
 */
data class ResetLoadResponseBean(
    @JsonKeyName("error_code")
    val errorCode : Int? = null,
    val status : String? = null
)
