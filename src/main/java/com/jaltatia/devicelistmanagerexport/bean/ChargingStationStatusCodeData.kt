package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The JSON field status_code maps to statusCode.
 */
data class ChargingStationStatusCodeData(
    @JsonKeyName("status_code")
    val statusCode: Int
)
