package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Missing error_code defaults to -1 and missing pwd_status to 0, so absence stays distinguishable
 * from a zero code.
 */
data class ApPwdStatus(
    @JsonKeyName("pwd_status")
    val pwdStatus: Int = 0,
    @JsonKeyName("error_code")
    val errorCode: Int = -1
)
