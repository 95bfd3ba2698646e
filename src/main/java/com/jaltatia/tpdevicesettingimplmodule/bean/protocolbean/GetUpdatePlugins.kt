package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Missing "err_code" defaults to -1, missing "action_status" to 0; owner defaults to null.
 */
data class GetUpdatePlugins (
    @c_2("action_status")
    val actionStatus: Int = 0,
    @c_2("owner")
    val owner: Int? = null,
    @c_2("err_code")
    val errorCode: Int = -1
)
