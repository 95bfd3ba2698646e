package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so a reply missing error_code or result still builds.
 */
data class PluginConfigGetResponse(
    @c_2("error_code")
    val errorCode: Int? = null,

    val result: PluginConfigGetResponseBean? = null
)
