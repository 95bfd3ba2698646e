/*
 * Holds one device's result: error code from wire key error_code, with its ip and uuid.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmDevListSetIpListBean(
    @SerializedName("error_code")
    val errorCode: Int= 0,
    val ip: String = "",
    val uuid: String = ""
)
