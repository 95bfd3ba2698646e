package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Only the network name is mapped; other connection fields are dropped.
 */
data class WifiConnectionBean (
    @JsonKeyName("name")
    val name: String? = null
)
