/*
 * Reads pwd_status and error_code from JSON into non-null Ints defaulting to 0 and -1.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ApPwdStatus(
    @SerializedName("pwd_status")
    val pwdStatus: Int = 0,
    @SerializedName("error_code")
    val errorCode: Int = -1
)
