package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Has no default, so constructing it always requires an explicit errorCode.
 */
data class ButtonCallResponse(
    @JsonKeyName("error_code")
    val errorCode: Int
)
