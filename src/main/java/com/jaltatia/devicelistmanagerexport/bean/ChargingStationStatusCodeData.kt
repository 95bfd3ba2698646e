/*
 * Single-field Gson model reading the JSON key status_code into statusCode.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName

data class ChargingStationStatusCodeData(
    @SerializedName("status_code")
    val statusCode: Int
)
