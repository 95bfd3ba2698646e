package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Missing "err_code" defaults to -1, missing "action_status" to 0; owner defaults to null.
 */
data class GetUpdatePlugins (
    @SerializedName("action_status")
    val actionStatus: Int = 0,
    @SerializedName("owner")
    val owner: Int? = null,
    @SerializedName("err_code")
    val errorCode: Int = -1
)
