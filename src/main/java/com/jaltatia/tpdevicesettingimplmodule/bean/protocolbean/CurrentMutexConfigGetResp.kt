package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both fields are nullable, so a reply without "detection" still builds.
 */
data class CurrentMutexConfigGetResp(
    @JsonKeyName("error_code") val errorCode : Int? = null,
    @JsonKeyName("detection") val curMutexConfig: MutexConfigBean? = null
)
