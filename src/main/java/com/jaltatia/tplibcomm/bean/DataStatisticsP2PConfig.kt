/*
 * Gson maps the JSON keys OldP2P and P2P onto two nullable Ints, and a key missing from the JSON
 * leaves its field null.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class DataStatisticsP2PConfig(
    @SerializedName("OldP2P")
    val oldP2P: Int? = null,
    @SerializedName("P2P")
    val p2p: Int? = null) {
        init {
            MethodTrace.enter(49276)
            MethodTrace.exit(49276)
        }
}
