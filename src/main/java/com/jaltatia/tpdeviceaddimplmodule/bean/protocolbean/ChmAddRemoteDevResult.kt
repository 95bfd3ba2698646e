package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The defaults of -1 and an empty id stand for any field absent from the reply.
 */
data class ChmAddRemoteDevResult(
    @c_2("error_code")
    val errorCode: Int = -1,
    @c_2("device_id")
    val deviceId: String = "",
    @c_2("chn_id")
    val chnId: Int = -1
)
