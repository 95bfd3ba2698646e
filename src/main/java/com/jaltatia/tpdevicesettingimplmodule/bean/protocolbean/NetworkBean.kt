package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The JSON key get_connection_type maps to getConnectionType; renaming the property keeps the key.
 */
data class NetworkBean(
    @JsonKeyName("get_connection_type")
    val getConnectionType: String? = null
)
