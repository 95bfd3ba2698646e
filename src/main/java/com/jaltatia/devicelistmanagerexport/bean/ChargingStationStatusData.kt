/*
 * Single-field model carrying a charging station status as an Int.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class ChargingStationStatusData(
    val status: Int
)
