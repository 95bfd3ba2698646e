/*
 * Gson-mapped reply holding a ClientBean under client_info and an integer error_code, both
 * nullable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ClientInfos (
    @SerializedName("client_info")
    val clientInfo: ClientBean? = null,
    @SerializedName("error_code")
    val errorCode: Int? = null,
)
