package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Only the network name is mapped; other connection fields are dropped.
 */
data class WifiConnectionBean (
    @JsonKeyName("name")
    val name: String? = null
)
