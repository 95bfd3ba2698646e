package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps snake_case wire keys onto these camelCase properties.
 */
data class DoorBellStatusBean(
    @SerializedName(value = "remain_power")
    val remainPower: Int? = null,
    @SerializedName(value = "charge_status")
    val chargeStatus: Int? = null,
    )
