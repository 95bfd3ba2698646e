/*
 * Gson-mapped reply wrapping a nullable GetUpdatePlugins value under "update_plugins".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetCloudStatusRes(
    @SerializedName("update_plugins")
    val updatePlugins: GetUpdatePlugins? = null
)
