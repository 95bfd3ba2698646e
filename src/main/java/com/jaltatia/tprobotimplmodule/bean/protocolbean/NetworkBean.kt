/*
 * Holds the network section of a protocol message, with fields mapped to JSON keys by Gson names.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NetworkBean(
    @SerializedName("wan_status")
    val wanStatus: WanStatusBean? = null,
    @SerializedName("get_connection_type")
    val getConnectionType: String? = null
)
