/*
 * Gson maps the snake_case keys below onto camelCase properties; the constructor order differs
 * from RouterWanStatus, and because this is not a data class it compares by reference.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

class RouterWanStatusEntity(
    @SerializedName("proto")
    val proto: String = "",
    @SerializedName("phy_status")
    val phyStatus: Int = 0,
    @SerializedName("link_status")
    val linkStatus: Int = 0,
    @SerializedName("error_code")
    val errorCode: Int = 0) {

    init {
        MethodTrace.enter(61961)
        MethodTrace.exit(61961)
    }
}
