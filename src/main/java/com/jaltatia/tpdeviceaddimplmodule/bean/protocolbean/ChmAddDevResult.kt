package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The defaults of -1 and empty strings stand for any field absent from the reply.
 */
data class ChmAddDevResult(
    @c_2("error_code")
    val errorCode: Int = -1,
    val ip: String = "",
    val uuid: String = "",
    @c_2("chn_id")
    val chnId: Int = -1
)
