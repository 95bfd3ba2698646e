package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Per-device outcome of a set-IP request, keyed by uuid; errorCode defaults to 0 when absent.
 */
data class ChmDevListSetIpListBean(
    @c_2("error_code")
    val errorCode: Int= 0,
    val ip: String = "",
    val uuid: String = ""
)
