package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * errorCode stays null when the reply omits "error_code".
 */
data class CurrentMutexConfigSetResp(
    @JsonKeyName("error_code") val errorCode : Int? = null
)
