package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * JsonKeyName maps snake_case wire keys onto these camelCase properties.
 */
data class DoorBellStatusBean(
    @JsonKeyName(value = "remain_power")
    val remainPower: Int? = null,
    @JsonKeyName(value = "charge_status")
    val chargeStatus: Int? = null,
    )
