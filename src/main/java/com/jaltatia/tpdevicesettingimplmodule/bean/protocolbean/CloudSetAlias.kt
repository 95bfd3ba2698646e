/*
 * Gson-mapped payload carrying a device id, its alias and a role list, where every field may be
 * null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CloudSetAlias(
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("alias")
    val alias: String? = null,
    @SerializedName("role")
    val role: List<String>? = null
)
