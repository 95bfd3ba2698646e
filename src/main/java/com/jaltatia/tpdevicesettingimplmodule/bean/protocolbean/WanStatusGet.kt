package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Request body for a "get" call; the network selector may be null.
 */
data class WanStatusGet(
    @JsonKeyName("network")
    val network: NetworkGet?
) : Method("get")
