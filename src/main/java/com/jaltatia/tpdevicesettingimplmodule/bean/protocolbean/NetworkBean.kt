/*
 * Gson-mapped body carrying the get_connection_type string, null when not set.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NetworkBean(
    @SerializedName("get_connection_type")
    val getConnectionType: String? = null
)
