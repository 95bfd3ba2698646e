/*
 * Maps WAN status JSON keys through Gson names onto the protocol string, integer status fields,
 * and an error code.
 */
package com.jaltatia.superapp.bean

import com.google.gson.annotations.SerializedName

class RouterWanStatusEntity(
    @SerializedName("proto")
    val proto: String ="",
    @SerializedName("phy_status")
    val phyStatus: Int = 0,
    @SerializedName("link_status")
    val linkStatus: Int = 0,
    @SerializedName("error_code")
    val errorCode: Int = 0,
)
