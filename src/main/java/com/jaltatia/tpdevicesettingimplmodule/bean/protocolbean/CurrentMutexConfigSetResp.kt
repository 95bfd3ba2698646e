package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * errorCode stays null when the reply omits "error_code".
 */
data class CurrentMutexConfigSetResp(
    @JsonKeyName("error_code") val errorCode : Int? = null
)
