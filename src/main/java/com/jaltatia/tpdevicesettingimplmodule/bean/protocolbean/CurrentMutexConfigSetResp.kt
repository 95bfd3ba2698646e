/*
 * Parses a set reply that carries only error_code, which is null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CurrentMutexConfigSetResp(
    @SerializedName("error_code") val errorCode : Int? = null
)
