/*
 * Passes "get" to Method and carries the connection bean under the "network" key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WifiConnectionGet(
    @SerializedName("network")
    val network: WifiConnectionBean? = null
): Method("get")
