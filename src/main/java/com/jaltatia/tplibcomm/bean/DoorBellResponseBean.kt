/*
 * Gson-mapped response pairing an error code with an optional doorbell ring payload.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

data class DoorBellResponseBean(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("doorbell_ring")
    val doorBellRing: DoorBellRingBean? = null
)
