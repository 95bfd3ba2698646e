package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

import tracelog.MethodTrace

/**
 * Not a data class, so equals and toString use identity; missing keys fall back to empty or zero.
 */
class RouterWanStatusEntity(
    @JsonKeyName("proto")
    val proto: String = "",
    @JsonKeyName("phy_status")
    val phyStatus: Int = 0,
    @JsonKeyName("link_status")
    val linkStatus: Int = 0,
    @JsonKeyName("error_code")
    val errorCode: Int = 0) {

    init {
        MethodTrace.enter(61961)
        MethodTrace.exit(61961)
    }
}
