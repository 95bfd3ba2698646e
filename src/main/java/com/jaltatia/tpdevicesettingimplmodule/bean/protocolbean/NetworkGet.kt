package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Only name is sent, and it defaults to null when not given.
 */
data class NetworkGet(
    @JsonKeyName("name")
    val name: String? = null
)
