/*
 * Holds an error_code and a PluginConfigGetResponseBean result, both nullable and null by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PluginConfigGetResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    val result: PluginConfigGetResponseBean? = null
)
