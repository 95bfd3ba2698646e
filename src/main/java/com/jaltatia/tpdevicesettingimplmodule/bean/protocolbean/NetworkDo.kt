/*
 * Request object built on Method with "do", nesting an optional NetworkBean under "network".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NetworkDo(
    @SerializedName("network")
    val network: NetworkBean? = null
) : Method("do")
