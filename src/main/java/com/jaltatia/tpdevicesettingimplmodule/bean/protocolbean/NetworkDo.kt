package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * Passes "do" to Method, so this bean always carries that method value alongside network.
 */
data class NetworkDo(
    @JsonKeyName("network")
    val network: NetworkBean? = null
) : Method("do")
