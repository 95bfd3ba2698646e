package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Passes "do" to Method, so this bean always carries that method value alongside network.
 */
data class NetworkDo(
    @JsonKeyName("network")
    val network: NetworkBean? = null
) : Method("do")
