package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The JSON keys are snake_case, while the Kotlin names use camelCase.
 */
data class DoorBellResponseBean(
    @JsonKeyName("error_code")
    val errorCode: Int,
    @JsonKeyName("doorbell_ring")
    val doorBellRing: DoorBellRingBean? = null
)
