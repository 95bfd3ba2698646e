package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field defaults to null, so a partial instance can be built; role is a list of strings, not
 * a single value.
 */
data class CloudSetAlias(
    @JsonKeyName("deviceId")
    val deviceId: String? = null,
    @JsonKeyName("alias")
    val alias: String? = null,
    @JsonKeyName("role")
    val role: List<String>? = null
)
