/*
 * Holds the connected_ext list, each entry mapping string keys to raw Gson JsonObject values, with
 * MethodTrace calls around construction.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class RouterHyfiConnectedObj(
    @SerializedName("connected_ext")
    val connectedExt: List<Map<String, JsonObject>>
) {
    init {
        MethodTrace.enter(72668)
        MethodTrace.exit(72668)
    }

    /**
     * Starts with an empty list rather than null.
     */
    constructor() : this(emptyList()) {
        MethodTrace.enter(72675)
        MethodTrace.exit(72675)
    }
}
